/*
 * Rebuilds PlayError objects from a Parcel by passing it to the PlayError(Parcel) constructor, and
 * allocates PlayError arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayErrorCreator implements Parcelable.Creator<PlayError> {
    PlayErrorCreator() {
    }

    @Override
    public PlayError createFromParcel(Parcel source) {
        return new PlayError(source);
    }

    @Override
    public PlayError[] newArray(int size) {
        return new PlayError[size];
    }
}
