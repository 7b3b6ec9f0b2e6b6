/*
 * Rebuilds EMPlay objects from a Parcel for Android. The untyped Creator methods delegate to typed
 * helpers that construct EMPlay instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMPlayCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public EMPlay fromParcel(Parcel parcel)
    {
        return new EMPlay(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every slot starts null.
     */
    public EMPlay[] createArray(int size)
    {
        return new EMPlay[size];
    }
}
