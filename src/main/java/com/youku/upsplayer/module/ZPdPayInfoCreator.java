/*
 * Rebuilds ZPdPayInfo objects from a Parcel by passing it to the ZPdPayInfo(Parcel) constructor,
 * and allocates ZPdPayInfo arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ZPdPayInfoCreator implements Parcelable.Creator<ZPdPayInfo> {
    ZPdPayInfoCreator() {
    }

    @Override
    public ZPdPayInfo createFromParcel(Parcel source) {
        return new ZPdPayInfo(source);
    }

    @Override
    public ZPdPayInfo[] newArray(int size) {
        return new ZPdPayInfo[size];
    }
}
