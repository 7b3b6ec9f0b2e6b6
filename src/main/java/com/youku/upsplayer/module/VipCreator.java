/*
 * Rebuilds Vip objects from a Parcel through the Vip(Parcel) constructor, and allocates Vip arrays
 * of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class VipCreator implements Parcelable.Creator<Vip> {
    VipCreator() {
    }

    @Override
    public Vip createFromParcel(Parcel source) {
        return new Vip(source);
    }

    @Override
    public Vip[] newArray(int size) {
        return new Vip[size];
    }
}
