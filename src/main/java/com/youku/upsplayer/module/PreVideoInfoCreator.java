/*
 * Rebuilds PreVideoInfo objects from a Parcel by passing the parcel to the PreVideoInfo(Parcel)
 * constructor, and allocates PreVideoInfo arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoInfoCreator implements Parcelable.Creator<PreVideoInfo> {
    PreVideoInfoCreator() {
    }

    @Override
    public PreVideoInfo createFromParcel(Parcel source) {
        return new PreVideoInfo(source);
    }

    @Override
    public PreVideoInfo[] newArray(int size) {
        return new PreVideoInfo[size];
    }
}
