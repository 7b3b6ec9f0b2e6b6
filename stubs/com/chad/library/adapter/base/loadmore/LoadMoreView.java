// Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreView (com.chad.library, not served by any
// registry): the load-more row under the list, built in code: a spinner and a line of text that
// show loading, a failure to tap for retry, or the end of the list.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

public class LoadMoreView {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int status = STATUS_DEFAULT;

    public void setLoadMoreStatus(int status) {
        this.status = status;
    }

    public int getLoadMoreStatus() {
        return status;
    }

    /** A row across a vertical list; VerticalLoadMoreView stands at the end of a horizontal one. */
    protected boolean isVertical() {
        return false;
    }

    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(isVertical() ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(isVertical()
                ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        if (isVertical()) {
            // One character per line.
            text.setEms(1);
        }
        row.addView(text);
        return row;
    }

    public void convert(BaseViewHolder holder) {
        ViewGroup row = (ViewGroup) holder.itemView;
        TextView text = (TextView) row.getChildAt(1);
        row.getChildAt(0).setVisibility(status == STATUS_DEFAULT || status == STATUS_LOADING ? View.VISIBLE : View.GONE);
        if (status == STATUS_FAIL) {
            text.setText("加载失败，点击重试");
        } else if (status == STATUS_END) {
            text.setText("没有更多了");
        } else {
            text.setText("正在加载");
        }
    }
}
