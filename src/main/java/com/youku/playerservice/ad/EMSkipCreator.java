/*
 * Rebuilds EMSkip objects from a Parcel for Android. The untyped Creator methods delegate to typed
 * helpers that construct EMSkip instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMSkipCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public EMSkip fromParcel(Parcel parcel)
    {
        return new EMSkip(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every slot starts null.
     */
    public EMSkip[] createArray(int size)
    {
        return new EMSkip[size];
    }
}
