/*
 * Rebuilds SContent objects from a Parcel by handing it to the SContent(Parcel) constructor, and
 * allocates SContent arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class SContentCreator implements Parcelable.Creator<SContent> {
    SContentCreator() {
    }

    @Override
    public SContent createFromParcel(Parcel source) {
        return new SContent(source);
    }

    @Override
    public SContent[] newArray(int size) {
        return new SContent[size];
    }
}
