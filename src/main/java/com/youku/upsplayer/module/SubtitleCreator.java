/*
 * Rebuilds Subtitle objects from a Parcel by handing it to the Subtitle(Parcel) constructor, and
 * allocates Subtitle arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class SubtitleCreator implements Parcelable.Creator<Subtitle> {
    SubtitleCreator() {
    }

    @Override
    public Subtitle createFromParcel(Parcel source) {
        return new Subtitle(source);
    }

    @Override
    public Subtitle[] newArray(int size) {
        return new Subtitle[size];
    }
}
