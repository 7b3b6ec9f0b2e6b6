/*
 * Rebuilds Fee objects from a Parcel through the Fee(Parcel) constructor, and allocates Fee arrays
 * of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class FeeCreator implements Parcelable.Creator<Fee> {
    FeeCreator() {
    }

    @Override
    public Fee createFromParcel(Parcel source) {
        return new Fee(source);
    }

    @Override
    public Fee[] newArray(int size) {
        return new Fee[size];
    }
}
