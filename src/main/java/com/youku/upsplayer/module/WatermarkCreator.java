/*
 * Rebuilds Watermark objects from a Parcel by passing it to the Watermark(Parcel) constructor, and
 * allocates Watermark arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class WatermarkCreator implements Parcelable.Creator<Watermark> {
    WatermarkCreator() {
    }

    @Override
    public Watermark createFromParcel(Parcel source) {
        return new Watermark(source);
    }

    @Override
    public Watermark[] newArray(int size) {
        return new Watermark[size];
    }
}
