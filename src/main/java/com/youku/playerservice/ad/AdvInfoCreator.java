/*
 * Rebuilds AdvInfo objects from a Parcel for Android. Each raw-typed Creator method forwards to a
 * typed helper, and the helper does the work.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class AdvInfoCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public AdvInfo fromParcel(Parcel parcel)
    {
        return new AdvInfo(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every slot starts null.
     */
    public AdvInfo[] createArray(int size)
    {
        return new AdvInfo[size];
    }
}
