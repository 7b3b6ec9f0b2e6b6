/*
 * Rebuilds an Avatar from a Parcel through Avatar's Parcel constructor, and allocates empty Avatar
 * arrays for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class AvatarCreator implements Parcelable.Creator<Avatar> {
    @Override // android.os.Parcelable.Creator
    public Avatar createFromParcel(Parcel in) {
        return new Avatar(in);
    }

    @Override // android.os.Parcelable.Creator
    public Avatar[] newArray(int size) {
        return new Avatar[size];
    }
}
