/*
 * Rebuilds HVViewPager.SavedState from a Parcel using the given class loader, or null when the
 * loader-less variant is called, and allocates arrays of that type.
 */
package com.melnodex.common.ui.view.hvviewpager;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.ClassLoaderCreator<HVViewPager.SavedState> {

    @Override
    public HVViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        return new HVViewPager.SavedState(parcel, loader);
    }

    @Override
    public HVViewPager.SavedState createFromParcel(Parcel parcel) {
        return new HVViewPager.SavedState(parcel, null);
    }

    @Override
    public HVViewPager.SavedState[] newArray(int size) {
        return new HVViewPager.SavedState[size];
    }
}
