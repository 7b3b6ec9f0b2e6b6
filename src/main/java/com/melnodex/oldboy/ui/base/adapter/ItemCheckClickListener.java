/*
 * When select mode is on, toggles the selection of one row in a SelectableAdapter, shows the new
 * state on the row's checkbox, and reports the new selected count to selectListener.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.view.View;

class ItemCheckClickListener implements View.OnClickListener {
    final SelectableAdapter adapter;
    final int position;
    final SelectItemHolder holder;

    ItemCheckClickListener(SelectableAdapter adapter, int position, SelectItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Outside select mode, a click does nothing here.
        if (adapter.selectMode) {
            // position is fixed when the listener is created, so that index must still hold a
            // SelectableItem when the click happens.
            SelectableItem item = (SelectableItem) adapter.items.get(position);
            item.setSelected(!item.isSelected());
            holder.checkBox.setSelected(item.isSelected());
            if (adapter.selectListener != null) {
                int selectedCount = adapter.countSelected();
                // The first argument is isFooterPosition applied to the selected count; the second
                // is the count itself.
                adapter.selectListener.onSelectionChanged(adapter.isFooterPosition(selectedCount), selectedCount);
            }
        }
    }
}
