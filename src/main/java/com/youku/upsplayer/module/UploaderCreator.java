/*
 * Rebuilds an Uploader from a Parcel through its Parcel constructor, and allocates empty Uploader
 * arrays of the requested size for unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class UploaderCreator implements Parcelable.Creator<Uploader> {
    @Override // android.os.Parcelable.Creator
    public Uploader createFromParcel(Parcel in) {
        return new Uploader(in);
    }

    @Override // android.os.Parcelable.Creator
    public Uploader[] newArray(int size) {
        return new Uploader[size];
    }
}
