/*
 * Rebuilds ItemVideo objects from a Parcel by passing it to the ItemVideo(Parcel) constructor, and
 * allocates ItemVideo arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemVideoCreator implements Parcelable.Creator<ItemVideo> {
    ItemVideoCreator() {
    }

    @Override
    public ItemVideo createFromParcel(Parcel source) {
        return new ItemVideo(source);
    }

    @Override
    public ItemVideo[] newArray(int size) {
        return new ItemVideo[size];
    }
}
