/*
 * Rebuilds a DataExt from a Parcel through its Parcel constructor, and allocates empty DataExt
 * arrays for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class DataExtCreator implements Parcelable.Creator<DataExt> {
    @Override // android.os.Parcelable.Creator
    public DataExt createFromParcel(Parcel in) {
        return new DataExt(in);
    }

    @Override // android.os.Parcelable.Creator
    public DataExt[] newArray(int size) {
        return new DataExt[size];
    }
}
