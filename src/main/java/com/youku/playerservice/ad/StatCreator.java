/*
 * Rebuilds Stat objects from a Parcel for Android. The untyped Creator methods delegate to typed
 * helpers that construct Stat instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class StatCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public Stat fromParcel(Parcel parcel)
    {
        return new Stat(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Slots start null.
     */
    public Stat[] createArray(int size)
    {
        return new Stat[size];
    }
}
