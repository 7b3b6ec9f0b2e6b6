/*
 * Rebuilds VipTips objects from a Parcel for Android. The untyped Creator methods delegate to
 * typed helpers that construct VipTips instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class VipTipsCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public VipTips fromParcel(Parcel parcel)
    {
        return new VipTips(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every slot starts null.
     */
    public VipTips[] createArray(int size)
    {
        return new VipTips[size];
    }
}
