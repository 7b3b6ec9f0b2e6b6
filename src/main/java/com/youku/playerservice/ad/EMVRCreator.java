/*
 * Rebuilds EMVR objects from a Parcel for Android. The untyped Creator methods delegate to typed
 * helpers that construct EMVR instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class EMVRCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public EMVR fromParcel(Parcel parcel)
    {
        return new EMVR(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Slots start null.
     */
    public EMVR[] createArray(int size)
    {
        return new EMVR[size];
    }
}
