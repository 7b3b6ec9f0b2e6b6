/*
 * Rebuilds a Scene from a Parcel through its Parcel constructor, and allocates empty Scene arrays
 * for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneCreator implements Parcelable.Creator<Scene> {
    @Override // android.os.Parcelable.Creator
    public Scene createFromParcel(Parcel in) {
        return new Scene(in);
    }

    @Override // android.os.Parcelable.Creator
    public Scene[] newArray(int size) {
        return new Scene[size];
    }
}
