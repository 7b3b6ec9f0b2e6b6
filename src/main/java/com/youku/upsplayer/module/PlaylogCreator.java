/*
 * Rebuilds Playlog objects from a Parcel by handing it to the Playlog(Parcel) constructor, and
 * allocates Playlog arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylogCreator implements Parcelable.Creator<Playlog> {
    PlaylogCreator() {
    }

    @Override
    public Playlog createFromParcel(Parcel source) {
        return new Playlog(source);
    }

    @Override
    public Playlog[] newArray(int size) {
        return new Playlog[size];
    }
}
