/*
 * Rebuilds a PreVideoSegs from a Parcel through its Parcel constructor, and allocates empty
 * PreVideoSegs arrays of the requested size for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoSegsCreator implements Parcelable.Creator<PreVideoSegs> {
    @Override // android.os.Parcelable.Creator
    public PreVideoSegs createFromParcel(Parcel in) {
        return new PreVideoSegs(in);
    }

    @Override // android.os.Parcelable.Creator
    public PreVideoSegs[] newArray(int size) {
        return new PreVideoSegs[size];
    }
}
