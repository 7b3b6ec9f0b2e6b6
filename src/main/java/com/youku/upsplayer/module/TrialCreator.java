/*
 * Rebuilds Trial objects from a Parcel through the Trial(Parcel) constructor, and allocates Trial
 * arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class TrialCreator implements Parcelable.Creator<Trial> {
    TrialCreator() {
    }

    @Override
    public Trial createFromParcel(Parcel source) {
        return new Trial(source);
    }

    @Override
    public Trial[] newArray(int size) {
        return new Trial[size];
    }
}
