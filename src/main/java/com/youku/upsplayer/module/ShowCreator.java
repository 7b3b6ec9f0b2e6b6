/*
 * Rebuilds Show objects from a Parcel through the Show(Parcel) constructor, and allocates Show
 * arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ShowCreator implements Parcelable.Creator<Show> {
    ShowCreator() {
    }

    @Override
    public Show createFromParcel(Parcel source) {
        return new Show(source);
    }

    @Override
    public Show[] newArray(int size) {
        return new Show[size];
    }
}
