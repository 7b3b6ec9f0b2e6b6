/*
 * Rebuilds AppBuyInfo objects from a Parcel by passing it to the AppBuyInfo(Parcel) constructor,
 * and allocates AppBuyInfo arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class AppBuyInfoCreator implements Parcelable.Creator<AppBuyInfo> {
    AppBuyInfoCreator() {
    }

    @Override
    public AppBuyInfo createFromParcel(Parcel source) {
        return new AppBuyInfo(source);
    }

    @Override
    public AppBuyInfo[] newArray(int size) {
        return new AppBuyInfo[size];
    }
}
