/*
 * Rebuilds SubCategories objects from a Parcel by passing the parcel to the SubCategories(Parcel)
 * constructor, and allocates SubCategories arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class SubCategoriesCreator implements Parcelable.Creator<SubCategories> {
    SubCategoriesCreator() {
    }

    @Override
    public SubCategories createFromParcel(Parcel source) {
        return new SubCategories(source);
    }

    @Override
    public SubCategories[] newArray(int size) {
        return new SubCategories[size];
    }
}
