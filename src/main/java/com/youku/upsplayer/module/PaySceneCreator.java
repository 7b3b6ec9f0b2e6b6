/*
 * Rebuilds a PayScene from a Parcel through its Parcel constructor, and allocates empty PayScene
 * arrays of the requested size for unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PaySceneCreator implements Parcelable.Creator<PayScene> {
    @Override // android.os.Parcelable.Creator
    public PayScene createFromParcel(Parcel in) {
        return new PayScene(in);
    }

    @Override // android.os.Parcelable.Creator
    public PayScene[] newArray(int size) {
        return new PayScene[size];
    }
}
