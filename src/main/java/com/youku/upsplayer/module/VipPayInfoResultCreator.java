/*
 * Rebuilds VipPayInfoResult objects from a Parcel by passing the parcel to the
 * VipPayInfoResult(Parcel) constructor, and allocates VipPayInfoResult arrays of the requested
 * size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class VipPayInfoResultCreator implements Parcelable.Creator<VipPayInfoResult> {
    VipPayInfoResultCreator() {
    }

    @Override
    public VipPayInfoResult createFromParcel(Parcel source) {
        return new VipPayInfoResult(source);
    }

    @Override
    public VipPayInfoResult[] newArray(int size) {
        return new VipPayInfoResult[size];
    }
}
