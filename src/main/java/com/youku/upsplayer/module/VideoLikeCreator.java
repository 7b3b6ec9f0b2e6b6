/*
 * Rebuilds VideoLike objects from a Parcel by passing it to the VideoLike(Parcel) constructor, and
 * allocates VideoLike arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoLikeCreator implements Parcelable.Creator<VideoLike> {
    VideoLikeCreator() {
    }

    @Override
    public VideoLike createFromParcel(Parcel source) {
        return new VideoLike(source);
    }

    @Override
    public VideoLike[] newArray(int size) {
        return new VideoLike[size];
    }
}
