/*
 * Rebuilds EMView objects from a Parcel for Android. The untyped Creator methods delegate to typed
 * helpers that construct EMView instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMViewCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public EMView fromParcel(Parcel parcel)
    {
        return new EMView(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every slot starts null.
     */
    public EMView[] createArray(int size)
    {
        return new EMView[size];
    }
}
