/*
 * Rebuilds a Param from a Parcel through its Parcel constructor, and allocates empty Param arrays
 * for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ParamCreator implements Parcelable.Creator<Param> {
    @Override // android.os.Parcelable.Creator
    public Param createFromParcel(Parcel in) {
        return new Param(in);
    }

    @Override // android.os.Parcelable.Creator
    public Param[] newArray(int size) {
        return new Param[size];
    }
}
