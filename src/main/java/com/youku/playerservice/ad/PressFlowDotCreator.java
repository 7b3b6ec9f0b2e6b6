/*
 * Rebuilds PressFlowDot objects from a Parcel for Android. The untyped Creator methods delegate to
 * typed helpers that construct PressFlowDot instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class PressFlowDotCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public PressFlowDot fromParcel(Parcel parcel)
    {
        return new PressFlowDot(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every array slot starts null.
     */
    public PressFlowDot[] createArray(int size)
    {
        return new PressFlowDot[size];
    }
}
