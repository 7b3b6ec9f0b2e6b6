/*
 * Rebuilds Videos objects from a Parcel by handing it to the Videos(Parcel) constructor, and
 * allocates Videos arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class VideosCreator implements Parcelable.Creator<Videos> {
    VideosCreator() {
    }

    @Override
    public Videos createFromParcel(Parcel source) {
        return new Videos(source);
    }

    @Override
    public Videos[] newArray(int size) {
        return new Videos[size];
    }
}
