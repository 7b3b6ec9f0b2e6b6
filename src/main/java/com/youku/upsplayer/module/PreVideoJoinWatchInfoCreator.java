/*
 * Rebuilds PreVideoJoinWatchInfo objects from a Parcel by passing the parcel straight to the
 * PreVideoJoinWatchInfo(Parcel) constructor, and allocates PreVideoJoinWatchInfo arrays of
 * whatever size is requested.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoJoinWatchInfoCreator implements Parcelable.Creator<PreVideoJoinWatchInfo> {
    PreVideoJoinWatchInfoCreator() {
    }

    @Override
    public PreVideoJoinWatchInfo createFromParcel(Parcel source) {
        return new PreVideoJoinWatchInfo(source);
    }

    @Override
    public PreVideoJoinWatchInfo[] newArray(int size) {
        return new PreVideoJoinWatchInfo[size];
    }
}
