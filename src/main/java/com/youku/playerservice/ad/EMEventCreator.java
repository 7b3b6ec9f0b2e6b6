/*
 * Rebuilds EMEvent objects from a Parcel for Android. The untyped Creator methods delegate to
 * typed helpers that construct EMEvent instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMEventCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public EMEvent fromParcel(Parcel parcel)
    {
        return new EMEvent(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every slot starts null.
     */
    public EMEvent[] createArray(int size)
    {
        return new EMEvent[size];
    }
}
