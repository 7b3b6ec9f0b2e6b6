/*
 * Rebuilds EMClose objects from a Parcel for Android. The untyped Creator methods delegate to
 * typed helpers that construct EMClose instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMCloseCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public EMClose fromParcel(Parcel parcel)
    {
        return new EMClose(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every slot starts null.
     */
    public EMClose[] createArray(int size)
    {
        return new EMClose[size];
    }
}
