/*
 * Rebuilds EventMonitor objects from a Parcel for Android. The untyped Creator methods delegate to
 * typed helpers that construct EventMonitor instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EventMonitorCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public EventMonitor fromParcel(Parcel parcel)
    {
        return new EventMonitor(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every array slot starts null.
     */
    public EventMonitor[] createArray(int size)
    {
        return new EventMonitor[size];
    }
}
