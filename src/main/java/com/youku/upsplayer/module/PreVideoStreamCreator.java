/*
 * Rebuilds a PreVideoStream from a Parcel through its Parcel constructor, and allocates empty
 * PreVideoStream arrays of the requested size for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoStreamCreator implements Parcelable.Creator<PreVideoStream> {
    @Override // android.os.Parcelable.Creator
    public PreVideoStream createFromParcel(Parcel in) {
        return new PreVideoStream(in);
    }

    @Override // android.os.Parcelable.Creator
    public PreVideoStream[] newArray(int size) {
        return new PreVideoStream[size];
    }
}
