/*
 * Rebuilds an Ups from a Parcel through its Parcel constructor, and allocates empty Ups arrays for
 * Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class UpsCreator implements Parcelable.Creator<Ups> {
    @Override // android.os.Parcelable.Creator
    public Ups createFromParcel(Parcel in) {
        return new Ups(in);
    }

    @Override // android.os.Parcelable.Creator
    public Ups[] newArray(int size) {
        return new Ups[size];
    }
}
