/*
 * Rebuilds StreamExt objects from a Parcel by passing it to the StreamExt(Parcel) constructor, and
 * allocates StreamExt arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class StreamExtCreator implements Parcelable.Creator<StreamExt> {
    StreamExtCreator() {
    }

    @Override
    public StreamExt createFromParcel(Parcel source) {
        return new StreamExt(source);
    }

    @Override
    public StreamExt[] newArray(int size) {
        return new StreamExt[size];
    }
}
