/*
 * Adds a selection mode to a list adapter whose items carry a selected flag. getView wraps each
 * row in a shared layout with a check image and a content frame, and lets the subclass fill the
 * frame. On every call it rebinds the content, the check visibility and the click handling.
 * setSelectMode and selectAll change the item flags, redraw the visible rows through ViewUtils and
 * report the new count to the OnSelectListener.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.utils.GenericUtils;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.ui.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有选择功能的base adapter
 *
 */
public abstract class SelectableAdapter<T extends SelectableItem, K extends SelectItemHolder>
        extends BaseListAdapter<T> {

    boolean selectMode = false;

    private LayoutInflater inflater6;

    public SelectableAdapter(Context context) {
        inflater6 = getInflater(context);
    }

    /**
     * Also used with a count: a selected count equal to the list size means every item is
     * selected.
     */
    final boolean isFooterPosition(int position) {
        return position == getItems().size();
    }

    final int countSelected() {
        int count = 0;
        for (T item : getItems()) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    public List<T> getSelectedItems(){
        List<T> selectedItems = new ArrayList<>();
        for(T item : getItems()){
            if(item.isSelected()){
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        K holder;
        if (null == convertView) {
            convertView = inflater6.inflate(R.layout.item_list_common_select, parent, false);
            // The object from GenericUtils.getInstance is cast to K unchecked. Its two
            // SelectItemHolder fields are filled right after.
            holder = (K) GenericUtils.getInstance(this, 1);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.select_iv);
            holder.contentLayout = (FrameLayout) convertView.findViewById(R.id.content_layout);
            // 添加子view
            View view = createContentView(inflater6, holder, holder.contentLayout);
            // Index 0 places the content beneath any other children already in the frame.
            holder.contentLayout.addView(view, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (K) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, so the listeners and check state match the
        // current position.
        bindItem(holder, position, convertView);

        return convertView;
    }

    public abstract View createContentView(LayoutInflater inflater, K holder, ViewGroup parent);

    public abstract void bindContent(K holder, int position);

    public void setSelectMode(PullAndLoadListView listView, boolean enable) {
        selectMode = enable;

        ViewUtils.refreshVisibleItems(listView, this);

        if (selectListener != null) {
            selectListener.onSelectModeChanged(enable);
        }

        if (enable) {
            if (selectListener != null) {
                int selectCount = countSelected();
                // With 5 items and all 5 selected this reports (true, 5); with 3 of them selected
                // it reports (false, 3).
                selectListener.onSelectionChanged(isFooterPosition(selectCount), selectCount);
            }
        } else {
            // Leaving select mode clears every flag, so the next entry starts with nothing
            // selected.
            for (T item : getItems()) {
                item.setSelected(false);
            }
            if (selectListener != null) {
                selectListener.onSelectionChanged(false, 0);
            }
        }
    }

    private void bindItem(final K holder, int position, View convertView) {
        final SelectableItem item = (SelectableItem) getItem(position);
        // A null item returns before any binding, and the row keeps whatever content and listeners
        // it already had.
        if (item == null) {
            return;
        }

        // 内容初始化
        bindContent(holder, position);

        // The check image is shown only in select mode, and its selected state mirrors the item's
        // flag.
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setSelected(item.isSelected());
        convertView.setOnClickListener(new ItemCheckClickListener(this, position, holder));
        convertView.setOnLongClickListener(longClickListener);
    }

    public void selectAll(PullAndLoadListView listView, boolean isSelected) {
        for (T item : getItems()) {
            item.setSelected(isSelected);
        }

        ViewUtils.refreshVisibleItems(listView, this);

        if (selectListener != null) {
            // The count is the full list size when selecting all and 0 when clearing.
            selectListener.onSelectionChanged(isSelected, isSelected ? getItems().size() : 0);
        }


    }

    OnSelectListener selectListener;

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * In setSelectMode the boolean in onSelectionChanged is true only when every item is selected;
     * in selectAll it equals the isSelected argument.
     */
    public interface OnSelectListener {

        /**
         * @param count    - 选择的条目数量
         */
        void onSelectionChanged(boolean selected, int count);

        /**
         * 是否进入选择状态
         */
        void onSelectModeChanged(boolean selectMode);
    }
}
