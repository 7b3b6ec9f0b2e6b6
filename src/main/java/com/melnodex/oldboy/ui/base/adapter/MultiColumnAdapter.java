/*
 * Lays a flat item list out as rows with a fixed number of columns, for a ListView-style adapter.
 * getCount reports rows rather than items. getView builds each row once as a horizontal
 * LinearLayout, with spacer views between item cells, and stores the per-column holders in a
 * RowHolder tag. On each bind it maps row and column to a flat item index and calls the subclass's
 * bindItem, hiding cells past the end of the list. Subclasses supply the cell layout, the holder
 * creation and the binding.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.oldboy.data.CommonBean;

import java.util.List;

/**
 * 多列布局
 *
 */
public abstract class MultiColumnAdapter<T> extends BaseListAdapter<CommonBean> {

    private int columns = 3;
    private Context context;

    public MultiColumnAdapter(Context context) {
        this(context, 1);
    }

    /**
     * getItemSpacing is called here, so context must already be set, and an override runs before
     * the subclass's own fields are initialised.
     */
    public MultiColumnAdapter(Context context, int columns) {
        super();
        this.columns = columns;
        this.context = context;
        itemPadding = getItemSpacing();
    }



    private View createDivider() {
        View view = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.parseColor("#ff0000"));
        return view;
    }

    protected abstract int getItemLayoutRes();

    protected abstract T createItem(View convertView);

    protected abstract void bindItem(T holder, int position);

    protected int getItemSpacing() {
        return DensityUtils.dip2px(context, 10.0F);
    }

    @Override
    public int getCount() {
        if (items != null) {
            // A single column maps rows one to one. With 7 items and 3 columns the row count is (7
            // + 2) / 3 = 3.
            if (columns == 1) {
                return items.size();
            } else {
                // 行数向上取整，最后一行可以不满
                return (items.size() + columns - 1) / columns;
            }
        }
        return 0;
    }

    /**
     * Maps each column index to its subclass holder and to its cell view. Both are filled once,
     * when the row is built.
     */
    protected class RowHolder {
        public SparseArray<T> items = new SparseArray<T>();
        public SparseArray<View> views = new SparseArray<View>();
    }

    private int itemPadding = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LinearLayout linearLayout = new LinearLayout(context);
            convertView = linearLayout;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(params);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Bottom padding from getItemSpacing separates the rows vertically.
            linearLayout.setPadding(0, 0, 0, itemPadding);
            RowHolder holder = new RowHolder();
            // Each column adds a spacer of weight 1 and then a cell of weight 10, and one more
            // spacer closes the row. With 3 columns the weights total 34, so each cell gets 10/34
            // of the width.
            for (int i = 0; i < columns; i++) {
                View divider = createDivider();
                linearLayout.addView(divider);
                View item = createInflater().inflate(getItemLayoutRes(), null);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 10);
                item.setLayoutParams(params2);
                linearLayout.addView(item);
                holder.items.append(i, createItem(item));
                holder.views.append(i, item);
            }
            View divider = createDivider();
            linearLayout.addView(divider);
            convertView.setTag(holder);
        }

        RowHolder holder = (RowHolder) convertView.getTag();

        if (items != null && items.size() != 0) {
            for (int i = 0; i < columns; i++) {
                // Row 2 with 3 columns covers indices 6, 7 and 8. With 7 items, the cells for 7
                // and 8 are hidden.
                int itemIndex = position * columns + i;
                View view = holder.views.get(i);
                if (itemIndex < items.size()) {
                    view.setVisibility(View.VISIBLE);
                    bindItem(holder.items.get(i), itemIndex);
                    // The index tag lets the shared clickListener tell which item was tapped.
                    view.setTag(itemIndex);
                    view.setOnClickListener(clickListener);
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's width, so the cells in a
                    // short last row line up with the rows above.
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }
}
