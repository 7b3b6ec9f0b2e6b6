/*
 * Rebuilds VipPayInfo objects from a Parcel by passing it to the VipPayInfo(Parcel) constructor,
 * and allocates VipPayInfo arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class VipPayInfoCreator implements Parcelable.Creator<VipPayInfo> {
    VipPayInfoCreator() {
    }

    @Override
    public VipPayInfo createFromParcel(Parcel source) {
        return new VipPayInfo(source);
    }

    @Override
    public VipPayInfo[] newArray(int size) {
        return new VipPayInfo[size];
    }
}
