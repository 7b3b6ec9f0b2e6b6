/*
 * Rebuilds Pay objects from a Parcel through the Pay(Parcel) constructor, and allocates Pay arrays
 * of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class PayCreator implements Parcelable.Creator<Pay> {
    PayCreator() {
    }

    @Override
    public Pay createFromParcel(Parcel source) {
        return new Pay(source);
    }

    @Override
    public Pay[] newArray(int size) {
        return new Pay[size];
    }
}
