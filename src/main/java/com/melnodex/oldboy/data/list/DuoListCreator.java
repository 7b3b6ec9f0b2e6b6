/*
 * Rebuilds a DuoList from a parcel with its Parcel constructor, and allocates DuoList arrays of
 * the requested size.
 */
package com.melnodex.oldboy.data.list;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of DuoList.
 */
class DuoListCreator implements Parcelable.Creator<DuoList> {
    @Override
    public DuoList createFromParcel(Parcel source) {
        return new DuoList(source);
    }

    @Override
    public DuoList[] newArray(int size) {
        return new DuoList[size];
    }
}
