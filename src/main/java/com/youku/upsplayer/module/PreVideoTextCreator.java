/*
 * Rebuilds a PreVideoText from a Parcel through its Parcel constructor, and allocates empty
 * PreVideoText arrays of the requested size for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreVideoTextCreator implements Parcelable.Creator<PreVideoText> {
    @Override // android.os.Parcelable.Creator
    public PreVideoText createFromParcel(Parcel in) {
        return new PreVideoText(in);
    }

    @Override // android.os.Parcelable.Creator
    public PreVideoText[] newArray(int size) {
        return new PreVideoText[size];
    }
}
