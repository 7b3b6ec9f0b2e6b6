/*
 * Rebuilds a Preview from a Parcel through its Parcel constructor, and allocates empty Preview
 * arrays for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PreviewCreator implements Parcelable.Creator<Preview> {
    @Override // android.os.Parcelable.Creator
    public Preview createFromParcel(Parcel in) {
        return new Preview(in);
    }

    @Override // android.os.Parcelable.Creator
    public Preview[] newArray(int size) {
        return new Preview[size];
    }
}
