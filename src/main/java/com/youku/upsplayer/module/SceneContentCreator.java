/*
 * Rebuilds SceneContent objects from a Parcel by passing the parcel to the SceneContent(Parcel)
 * constructor, and allocates SceneContent arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneContentCreator implements Parcelable.Creator<SceneContent> {
    SceneContentCreator() {
    }

    @Override
    public SceneContent createFromParcel(Parcel source) {
        return new SceneContent(source);
    }

    @Override
    public SceneContent[] newArray(int size) {
        return new SceneContent[size];
    }
}
