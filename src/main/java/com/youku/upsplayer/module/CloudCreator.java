/*
 * Rebuilds Cloud objects from a Parcel through the Cloud(Parcel) constructor, and allocates Cloud
 * arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudCreator implements Parcelable.Creator<Cloud> {
    CloudCreator() {
    }

    @Override
    public Cloud createFromParcel(Parcel source) {
        return new Cloud(source);
    }

    @Override
    public Cloud[] newArray(int size) {
        return new Cloud[size];
    }
}
