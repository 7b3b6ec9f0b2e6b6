/*
 * Rebuilds FlowExp objects from a Parcel for Android. The untyped Creator methods delegate to
 * typed helpers that construct FlowExp instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class FlowExpCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public FlowExp fromParcel(Parcel parcel)
    {
        return new FlowExp(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every slot starts null.
     */
    public FlowExp[] createArray(int size)
    {
        return new FlowExp[size];
    }
}
