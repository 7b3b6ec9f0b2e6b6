/*
 * Fills MultiColumnAdapter cells from the item_search_hotkey layout. Each cell shows a one-based
 * rank and the entry's name.
 */
package com.melnodex.oldboy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.base.adapter.MultiColumnAdapter;

public class HotkeyAdapter extends MultiColumnAdapter<HolderGroup.TextHolder> {
    public HotkeyAdapter(Context context) {
        super(context);
    }

    public HotkeyAdapter(Context context, int columnCount) {
        super(context, columnCount);
    }

    @Override
    protected HolderGroup.TextHolder createItem(View itemView) {
        HolderGroup.TextHolder holder = new HolderGroup.TextHolder();
        holder.title = (TextView) itemView.findViewById(R.id.content_tv);
        holder.number = (TextView) itemView.findViewById(R.id.number_tv);
        // The holder is stored in the view's tag, and the value returned is read back from that
        // tag.
        itemView.setTag(holder);
        return (HolderGroup.TextHolder) itemView.getTag();
    }

    @Override
    protected void bindItem(HolderGroup.TextHolder holder, int index) {
        // With no items nothing is set, so cells keep their earlier text.
        if (this.items != null && this.items.size() != 0) {
            CommonBean data = getItem(index);
            // Example: index 0 shows rank "1".
            String number = String.valueOf(index + 1);
            // A null entry still shows its rank, with an empty title.
            String title = data != null ? data.mName : "";
            holder.title.setText(title);
            holder.number.setText(number);
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_search_hotkey;
    }
}
