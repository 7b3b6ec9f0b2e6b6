/*
 * Keeps an HVPagerAdapter told which page is selected. Every selection runs dispatchSelected,
 * which marks pages leaving the one-page window around the previous selection as inactive. It then
 * asks the adapter to prefetch around the new page, passing the first page selected since the
 * adapter was set. That first page is also saved with the view state. Data changes reach only this
 * class's observer, which rebuilds the pages.
 */
package com.melnodex.common.ui.view.hvviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.AbsSavedState;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager for {@link HVPagerAdapter}: it tells the adapter the selected page and its
 * neighbours (prefetchAround) and the pages that left that range (markPositionInactive), so the
 * adapter binds only the current page. HVPagerAdapter keeps PagerAdapter's own data observer
 * unused, so a data change rebuilds the pages here.
 */
public class HVViewPager extends ViewPager {
    private HVPagerAdapter hvAdapter;
    /**
     * The first page selected after the adapter was set; -1 before.
     */
    private int initialItem = -1;
    private int lastItem = -1;
    /**
     * Calls ViewPager's own setAdapter so that hvAdapter, initialItem and lastItem survive and the
     * observer stays registered. Setting an adapter moves ViewPager back to the first page, so the
     * current item is read first and restored afterwards without animation.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            int current = getCurrentItem();
            HVViewPager.super.setAdapter(hvAdapter);
            setCurrentItem(current, false);
        }
    };

    public HVViewPager(Context context) {
        this(context, null);
    }

    public HVViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewCompat.setOnApplyWindowInsetsListener(this, new InsetsDispatcher(this));
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dispatchSelected(position);
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (hvAdapter != null) {
            hvAdapter.setViewPagerObserver(null);
        }
        // Any other adapter leaves hvAdapter null, so dispatchSelected does nothing for it.
        hvAdapter = adapter instanceof HVPagerAdapter ? (HVPagerAdapter) adapter : null;
        initialItem = -1;
        lastItem = -1;
        super.setAdapter(adapter);
        if (hvAdapter != null) {
            hvAdapter.setViewPagerObserver(observer);
            // Unless a setCurrentItem right after this selects another page first.
            post(() -> {
                // hvAdapter is checked again because another setAdapter call may have cleared it
                // before this posted task runs.
                if (lastItem < 0 && hvAdapter != null) {
                    dispatchSelected(getCurrentItem());
                }
            });
        }
    }

    private void dispatchSelected(int position) {
        if (hvAdapter == null) {
            return;
        }
        if (initialItem < 0) {
            initialItem = position;
        }
        // Only the old window, lastItem-1 to lastItem+1, is scanned, and pages in it more than one
        // away from the new position become inactive. From 3 to 5, pages 2 and 3 are marked and 4
        // is kept; from 3 to 4, only 2 is marked.
        if (lastItem >= 0) {
            for (int i = lastItem - 1; i <= lastItem + 1; i++) {
                if (i >= 0 && i < hvAdapter.getCount() && Math.abs(i - position) > 1) {
                    hvAdapter.markPositionInactive(i);
                }
            }
        }
        lastItem = position;
        hvAdapter.prefetchAround(initialItem, position);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.initialItem = initialItem;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        // The saved first page is set before ViewPager restores its own state.
        initialItem = ((SavedState) state).initialItem;
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
    }

    public static class SavedState extends AbsSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();
        int initialItem;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            initialItem = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(initialItem);
        }
    }
}
