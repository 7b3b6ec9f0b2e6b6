/*
 * Rebuilds Point objects from a Parcel through the Point(Parcel) constructor, and allocates Point
 * arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PointCreator implements Parcelable.Creator<Point> {
    PointCreator() {
    }

    @Override
    public Point createFromParcel(Parcel source) {
        return new Point(source);
    }

    @Override
    public Point[] newArray(int size) {
        return new Point[size];
    }
}
