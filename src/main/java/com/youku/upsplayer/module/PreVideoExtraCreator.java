/*
 * Rebuilds a PreVideoExtra from a Parcel through its Parcel constructor, and allocates empty
 * PreVideoExtra arrays of the requested size for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoExtraCreator implements Parcelable.Creator<PreVideoExtra> {
    @Override // android.os.Parcelable.Creator
    public PreVideoExtra createFromParcel(Parcel in) {
        return new PreVideoExtra(in);
    }

    @Override // android.os.Parcelable.Creator
    public PreVideoExtra[] newArray(int size) {
        return new PreVideoExtra[size];
    }
}
