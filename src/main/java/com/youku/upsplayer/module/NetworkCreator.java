/*
 * Rebuilds Network objects from a Parcel by handing it to the Network(Parcel) constructor, and
 * allocates Network arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class NetworkCreator implements Parcelable.Creator<Network> {
    NetworkCreator() {
    }

    @Override
    public Network createFromParcel(Parcel source) {
        return new Network(source);
    }

    @Override
    public Network[] newArray(int size) {
        return new Network[size];
    }
}
