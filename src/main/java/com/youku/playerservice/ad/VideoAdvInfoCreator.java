/*
 * Rebuilds VideoAdvInfo objects from a Parcel for Android. The untyped Creator methods delegate to
 * typed helpers that construct VideoAdvInfo instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoAdvInfoCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public VideoAdvInfo fromParcel(Parcel parcel)
    {
        return new VideoAdvInfo(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every array slot starts null.
     */
    public VideoAdvInfo[] createArray(int size)
    {
        return new VideoAdvInfo[size];
    }
}
