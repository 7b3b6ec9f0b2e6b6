/*
 * Rebuilds Segs objects from a Parcel through the Segs(Parcel) constructor, and allocates Segs
 * arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class SegsCreator implements Parcelable.Creator<Segs> {
    SegsCreator() {
    }

    @Override
    public Segs createFromParcel(Parcel source) {
        return new Segs(source);
    }

    @Override
    public Segs[] newArray(int size) {
        return new Segs[size];
    }
}
