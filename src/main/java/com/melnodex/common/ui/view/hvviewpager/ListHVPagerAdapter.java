/*
 * Pages a list-like data source through per-type pools of view holders. Holders are handed out
 * when the pager instantiates a page and taken back when it destroys one. An inner listener,
 * registered on the adapter's own listener list, turns selection into bindItem and shown
 * neighbours into prepareItem. When a page is not yet instantiated, its position is queued and the
 * work is replayed in instantiateItem. Subclasses supply bindItem and a layout id, given either to
 * the constructor or through an override of getLayoutId.
 */
package com.melnodex.common.ui.view.hvviewpager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.melnodex.ui.utils.ViewHolder;
import com.melnodex.common.collection.Indexable;

import java.util.ArrayList;
import java.util.List;

public abstract class ListHVPagerAdapter<T> extends HVPagerAdapter {
    private static final String TAG2 = "ListHVPagerAdapter";

    /**
     * This is the default pool key; unless getItemType is overridden, every position shares one
     * pool.
     */
    public static final int ITEM_TYPE_ITEM = Integer.MAX_VALUE - 1;

    private ItemListener itemListener;
    /**
     * Attached holders are keyed by position; a miss here is what sends selection and prefetch
     * work to the pending fields.
     */
    private SparseArray<ViewHolder> activeViews = new SparseArray<>();
    private SparseArray<List<ViewHolder>> recycledViews = new SparseArray<>();
    /**
     * Positions waiting for prepareItem until they are instantiated; onItemShown appends without
     * checking, so duplicates can occur.
     */
    private List<Integer> pendingPositions = new ArrayList<>();
    private Integer pendingSelectedPosition = null;
    protected Indexable<T> dataSource;
    protected Activity activity;
    protected int layoutId;

    public ListHVPagerAdapter(Activity activity, @NonNull Indexable<T> dataSource) {
        // A layout id of 0 makes createHolder throw unless getLayoutId is overridden.
        this(activity, dataSource, 0);
    }

    public ListHVPagerAdapter(Activity activity, @NonNull Indexable<T> dataSource, int layoutId) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.layoutId = layoutId;

        itemListener = new ItemListener();
        addListener(itemListener);
    }

    /**
     * After this, page changes and shown items no longer trigger bindItem or prepareItem, though
     * work already queued still runs in instantiateItem.
     */
    public void detachItemListener() {
        if (itemListener != null) {
            removeListener(itemListener);
        }
    }

    public class ItemListener extends PageListener {

        /**
         * 选中item变化时绑定该item，尚未实例化则待实例化时再绑定
         *
         * @param currentSelectedItem 选中的item
         */
        @Override
        public void onPageChanged(int initialSelectedItem, int currentSelectedItem) {
            if (activeViews == null) {
                return;
            }
            ViewHolder holder = activeViews.get(currentSelectedItem);
            if (holder == null) {
                // Only the latest unbound selection is kept, so an earlier pending one is
                // overwritten.
                pendingSelectedPosition = currentSelectedItem;
                return;
            }
            pendingSelectedPosition = null;
            bindItem(holder, getItem(currentSelectedItem), currentSelectedItem);
        }

        /**
         * 预加载item，尚未实例化则待实例化时再准备
         *
         * @param position 要预加载的item
         */
        @Override
        public void onItemShown(int position) {
            if (activeViews == null) {
                return;
            }
            ViewHolder holder = activeViews.get(position);
            if (holder == null) {
                pendingPositions.add(position);
                return;
            }
            prepareItem(holder, getItem(position), position);
        }

        @Override
        public void onItemHidden(int position) {

        }
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    public int getDataSize() {
        return dataSource.size();
    }

    protected T getItem(int position) {
        return dataSource.get(position);
    }

    protected abstract void bindItem(ViewHolder holder, T item, int position);

    protected ViewHolder createHolder(ViewGroup container, int viewType) {
        final int layoutId = getLayoutId(viewType);
        if (layoutId <= 0) {
            throw new IllegalArgumentException("layoutId can not be null");
        }
        return new ViewHolder(container.getContext(), container, layoutId);
    }

    protected int getLayoutId(int viewType) {
        return layoutId;
    }

    protected void onItemRecycled(ViewHolder holder, T data, int position) {
    }

    protected void prepareItem(ViewHolder holder, T data, int position) {

    }

    protected int getItemType(int position) {
        return ITEM_TYPE_ITEM;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int itemType = getItemType(position);
        List<ViewHolder> itemHolders = recycledViews.get(itemType);
        if (itemHolders == null) {
            itemHolders = new ArrayList<>();
            recycledViews.put(itemType, itemHolders);
        }
        // A fresh holder is pushed onto the pool and then popped like a recycled one, so both
        // paths share the take-last step.
        if (itemHolders.isEmpty()) {
            final ViewHolder holder = createHolder(container, itemType);
            itemHolders.add(holder);
        }
        final ViewHolder holder = itemHolders.get(itemHolders.size() - 1);
        itemHolders.remove(itemHolders.size() - 1);
        activeViews.put(position, holder);

        if (pendingPositions.contains(position)) {
            // Boxing selects remove(Object), because remove(int) would drop the element at that
            // index instead; only one occurrence is removed.
            pendingPositions.remove(Integer.valueOf(position));
            prepareItem(holder, getItem(position), position);
        }

        // The null check guards the unboxing in the comparison. Because prepareItem has already
        // run, preparation comes before binding for the same page.
        if (pendingSelectedPosition != null && pendingSelectedPosition == position) {
            pendingSelectedPosition = null;
            bindItem(holder, getItem(position), position);
        }
        container.addView(holder.getItemView());

        // The item view itself is the page key, which matches the identity test in
        // isViewFromObject.
        return holder.getItemView();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        final ViewHolder holder = activeViews.get(position);
        activeViews.remove(position);
        // getItem is called for the destroyed position, so the data source must still return an
        // item for it.
        onItemRecycled(holder, getItem(position), position);
        final int itemType = getItemType(position);
        List<ViewHolder> itemHolders = recycledViews.get(itemType);
        if (itemHolders == null) {
            itemHolders = new ArrayList<>();
            recycledViews.put(itemType, itemHolders);
        }
        itemHolders.add(holder);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
