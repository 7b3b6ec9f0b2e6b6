/*
 * Rebuilds a PreVideoActionInfo from a Parcel through its Parcel constructor, and allocates empty
 * PreVideoActionInfo arrays of the requested size for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoActionInfoCreator implements Parcelable.Creator<PreVideoActionInfo> {
    @Override // android.os.Parcelable.Creator
    public PreVideoActionInfo createFromParcel(Parcel in) {
        return new PreVideoActionInfo(in);
    }

    @Override // android.os.Parcelable.Creator
    public PreVideoActionInfo[] newArray(int size) {
        return new PreVideoActionInfo[size];
    }
}
