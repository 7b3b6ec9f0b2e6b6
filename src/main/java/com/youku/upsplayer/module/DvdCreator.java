/*
 * Rebuilds Dvd objects from a Parcel through the Dvd(Parcel) constructor, and allocates Dvd arrays
 * of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class DvdCreator implements Parcelable.Creator<Dvd> {
    DvdCreator() {
    }

    @Override
    public Dvd createFromParcel(Parcel source) {
        return new Dvd(source);
    }

    @Override
    public Dvd[] newArray(int size) {
        return new Dvd[size];
    }
}
