package com.melnodex.common.ui.view.hvviewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/*
* 传统的ViewPager，加载的时候会加载左右相邻的item，而此HVViewPager则只加载当前item
* 正常写法同Viewpager，子类继承HVPagerAdapter，实现isViewFromObject（）和getCount()，
* 可实现 onItemHidden(int position) 和 onItemShown(int position)，按照左右相邻的item顺序调用
*/


public abstract class HVPagerAdapter extends PagerAdapter {
    private static final String TAG = "HVPagerAdapter";
    /**
     * These are separate from the pager's own observer; notifyDataSetChanged tells the pager first
     * and these observers after.
     */
    private final DataSetObservable mObservable = new DataSetObservable();

    /**
     * These match PagerAdapter's values, -1 for unchanged and -2 for none.
     */
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;
    private DataSetObserver mViewPagerObserver;
    private List<PageListener> listeners;
    /**
     * Holds true for positions marked shown. Hidden positions are stored as false rather than
     * removed, which reads the same as absent.
     */
    private SparseBooleanArray activePositions = new SparseBooleanArray();


    /**
     * Does nothing without listeners. For current 0 with 3 pages, it shows 0 and 1 and skips -1.
     * For the last page, next is skipped. Every onItemShown call runs before onPageChanged, so
     * neighbours are prepared before the selection is bound.
     */
    void prefetchAround(int initialSelectedItem, int currentSelectedItem) {
        // Notify listeners
        if (listeners != null) {
            final int prev = currentSelectedItem - 1;
            if (prev >= 0) {
                // Neighbours are notified on every call, even when already active.
                markPositionActive(prev);
            }

            // The current page is only notified when it is not already active.
            if (!activePositions.get(currentSelectedItem)) {
                markPositionActive(currentSelectedItem);
            }

            final int next = currentSelectedItem + 1;
            if (next < getCount()) {
                markPositionActive(next);
            }

            for (PageListener listener : listeners) {
                listener.onPageChanged(initialSelectedItem, currentSelectedItem);
            }

        }
    }

    private void markPositionActive(int position) {
        activePositions.put(position, true);
        if (listeners != null) {
            for (PageListener listener : listeners) {
                listener.onItemShown(position);
            }
        }
    }

    void markPositionInactive(int position) {
        activePositions.put(position, false);
        if (listeners != null) {
            for (PageListener listener : listeners) {
                listener.onItemHidden(position);
            }
        }
    }

    /**
     * Indicate that the contents of the adapter have changed.
     */
    @Override
    public void notifyDataSetChanged() {
        // The lock covers only the pager observer; mObservable is notified outside it.
        synchronized (this) {
            if (mViewPagerObserver != null) {
                mViewPagerObserver.onChanged();
            }
        }
        mObservable.notifyChanged();
    }

    /**
     * Sets the observer to use for pager views.
     *
     * @param observer Observer that will receive new data change events.
     */
    void setViewPagerObserver(DataSetObserver observer) {
        // A null observer stops pager notifications.
        synchronized (this) {
            mViewPagerObserver = observer;
        }
    }

    /**
     * This method is not supported. Any callers should migrate to calling
     * {@link #startUpdate(ViewGroup)}.
     */
    @Override
    @Deprecated
    public void startUpdate(@NonNull View container) {
    }

    /**
     * Called to inform the adapter of which item is currently considered to
     * be the "primary", that is the one show to the user as the current page.
     *
     * @param view     The containing View in which the page will be shown.
     * @param position The page position that is now primary.
     * @param object   The same object that was returned by
     *                 {@link #instantiateItem(android.view.View, int)}.
     */
    @Override
    @Deprecated
    public void setPrimaryItem(@NonNull View view, int position, @NonNull Object object) {
    }

    /**
     * This method is not supported. Any callers should migrate to calling
     * {@link #finishUpdate(ViewGroup)}.
     */
    @Override
    @Deprecated
    public void finishUpdate(@NonNull View container) {
    }

    /**
     * This method is not supported. Any callers should migrate to calling
     * {@link #instantiateItem(ViewGroup, int)}.
     */
    @Deprecated
    @Override
    @NonNull
    public Object instantiateItem(@NonNull View container, int position) {
        // The ViewGroup overload forwards here, so a subclass that overrides neither form throws
        // on the first page.
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    /**
     * This method is not supported. Any callers should migrate to calling
     * {@link #destroyItem(ViewGroup, int, Object)}.
     */
    @Deprecated
    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        // Same as instantiateItem: one of the two forms must be overridden.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    @Override
    public abstract boolean isViewFromObject(@NonNull View view, @NonNull Object o);

    /**
     * @return The number of pages available in this adapter
     */
    @Override
    public abstract int getCount();

    /**
     * Each ViewGroup overload forwards to its deprecated View form, so a subclass may override
     * either.
     */
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        startUpdate((View) container);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        destroyItem((View) container, position, object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        setPrimaryItem((View) container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        finishUpdate((View) container);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is reported unchanged, so a data change never moves or drops existing pages.
        return POSITION_UNCHANGED;
    }

    @Override
    public void registerDataSetObserver(@NonNull DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(@NonNull DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader classLoader) {

    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Null means the adapter keeps no state across restore.
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the full pager width.
        return 1.f;
    }

    public void removeListener(@NonNull PageListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void addListener(@NonNull PageListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<PageListener>();
        }
        // Duplicates are not filtered, so a listener added twice is called twice.
        listeners.add(listener);
    }

    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * listener
     */
    public static abstract class PageListener {
        /**
         * All callbacks default to no-ops; override only the ones needed.
         */
        public void onPageChanged(int initialSelectedItem, int currentSelectedItem) {

        }

        public void onItemHidden(int position) {

        }

        public void onItemShown(int position) {

        }
    }
}
