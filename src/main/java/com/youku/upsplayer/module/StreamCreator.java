/*
 * Rebuilds Stream objects from a Parcel by handing it to the Stream(Parcel) constructor, and
 * allocates Stream arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class StreamCreator implements Parcelable.Creator<Stream> {
    StreamCreator() {
    }

    @Override
    public Stream createFromParcel(Parcel source) {
        return new Stream(source);
    }

    @Override
    public Stream[] newArray(int size) {
        return new Stream[size];
    }
}
