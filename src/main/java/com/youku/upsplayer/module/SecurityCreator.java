/*
 * Rebuilds Security objects from a Parcel by handing it to the Security(Parcel) constructor, and
 * allocates Security arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class SecurityCreator implements Parcelable.Creator<Security> {
    SecurityCreator() {
    }

    @Override
    public Security createFromParcel(Parcel source) {
        return new Security(source);
    }

    @Override
    public Security[] newArray(int size) {
        return new Security[size];
    }
}
