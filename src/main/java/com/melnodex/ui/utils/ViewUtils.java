/*
 * Null-tolerant helpers for finding and wiring views, storing values in view tags, and redrawing
 * visible ListView rows in place. The finders return null instead of throwing when the root or the
 * view is missing, but they cast without checking, so a view of the wrong class throws
 * ClassCastException. The refresh methods rebind existing rows by passing each row to the
 * adapter's getView as its convertView and ignoring the return value. They therefore depend on an
 * adapter that fills the passed view rather than building a new one.
 */
package com.melnodex.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melnodex.lib.R;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.util.StringUtils2;

/**
 * KW-UI显示帮助类
 */
public class ViewUtils {

    public static Button findButton(Activity activity, int id, View.OnClickListener listener) {
        if (activity != null) {
            View v = activity.findViewById(id);
            return bindButton(v, listener);
        }
        return null;
    }

    public static Button findButtonInView(View root, int id, View.OnClickListener listener) {
        if (root != null) {
            View v = root.findViewById(id);
            return bindButton(v, listener);
        }
        return null;
    }

    private static Button bindButton(View v, View.OnClickListener listener) {
        if (v != null) {
            Button btn = (Button) v;
            if (listener != null) {
                btn.setOnClickListener(listener);
            }
            return btn;
        }
        return null;
    }

    public static void setTextSafe(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static TextView findTextView(View root, int id) {
        // Passes "" and no listener, so no click handler is attached.
        return findTextViewWithTextAndClick(root, id, "", null);
    }

    public static TextView findTextViewWithText(View root, int id, String text) {

        return findTextViewWithTextAndClick(root, id, text, null);
    }

    public static TextView findTextViewWithTextAndClick(View root, int id, String text, View.OnClickListener listener) {
        if (root != null) {
            View v = root.findViewById(id);
            if (v != null) {
                TextView vw = (TextView) v;
                // Text is applied only when StringUtils2.isEmpty reports it non-empty; otherwise
                // the layout's own text stays.
                if (!StringUtils2.isEmpty(text))
                    vw.setText(text);
                if (listener != null)
                    vw.setOnClickListener(listener);
                return vw;
            }
        }
        return null;
    }

    /**
     * The adapter position the adapter stored as the view's Integer tag, -1 without one.
     */
    public static int getPosition(View view) {
        Object tag = view.getTag();
        return tag instanceof Integer ? (Integer) tag : -1;
    }

    /**
     * The click listener of this type kept on the view, made (no-arg constructor) and set on first
     * use, so a recycled row reuses it and only reconfigures it.
     */
    public static <T extends View.OnClickListener> T getOrCreateClickListener(View view, Class<T> type) {
        Object listener = view.getTag(R.id.tag_click_listener);
        // Checks the stored object's class, not just null, so a listener of another type under the
        // same tag is replaced rather than reused.
        if (!type.isInstance(listener)) {
            try {
                listener = type.newInstance();
            } catch (Exception e) {
                // Reflection failures, such as an abstract class or an inaccessible constructor,
                // surface as IllegalArgumentException with the class name as message.
                throw new IllegalArgumentException(type.getName(), e);
            }
            view.setTag(R.id.tag_click_listener, listener);
            view.setOnClickListener((View.OnClickListener) listener);
        }
        return type.cast(listener);
    }

    public static boolean isTagEqual(View view, String value) {
        Object tag = view.getTag(R.id.tag_string);
        // A view without a string tag never matches, even when value is null.
        return tag != null && tag.equals(value);
    }

    public static void setStringTag(View view, String value) {
        view.setTag(R.id.tag_string, value);
    }

    /**
     * 刷新ListView中可见的指定位置的Item的View
     *
     * @param listView    ListView句柄
     * @param adapter     BaseAdapter
     * @param itemIndex   Item的位置index
     */
    public static void refreshItemView(ListView listView, BaseAdapter adapter, int itemIndex) {
        if (listView == null || adapter == null) {
            return;
        }
        // 得到第一个可显示控件的位置，
        int visiblePos = listView.getFirstVisiblePosition();
        // 只有在可见区域才更新
        int actualPos = listView.getHeaderViewsCount() + itemIndex;
        // itemIndex is a data index, and headers shift it. For example, with 2 headers and
        // itemIndex 5 the list position is 7; with the first visible position at 4 and the last at
        // 10, that row is child 3, because getChildAt counts from the first visible row.
        if (actualPos >= visiblePos && actualPos <= listView.getLastVisiblePosition()) {
            // 得到要更新的item的view
            int offset = actualPos - visiblePos;
            try {
                View view = listView.getChildAt(offset);
                if (view != null) {
                    adapter.getView(itemIndex, view, listView);

                }
            } catch (Exception e) {
                // An exception while rebinding is only logged, and the row keeps its old content.
                DebugLog.error("initUI", "更新进度失败");
            }
        }
    }

    /**
     * 刷新所有可见的View
     *
     * @param listView  ListView的句柄
     * @param adapter   ListAdapter对象
     */
    public static void refreshVisibleItems(ListView listView, BaseAdapter adapter) {

        if (listView == null || adapter == null) {
            return;
        }
        int firstPos = listView.getFirstVisiblePosition();
        int count = listView.getChildCount();
        int headerCount = listView.getHeaderViewsCount();
        View child;
        for (int i = 0; i < count; i++) {
            try {
                child = listView.getChildAt(i);
                if (child != null) {
                    // Child i sits at list position firstPos + i, so subtracting the headers gives
                    // the data index. With one header and firstPos 0, child 0 gets -1 and child 1
                    // gets 0. A failure on one child is printed and the loop continues.
                    adapter.getView(firstPos + i - headerCount, child, listView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
