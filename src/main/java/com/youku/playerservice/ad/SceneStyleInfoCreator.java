/*
 * Rebuilds SceneStyleInfo objects from a Parcel for Android. The untyped Creator methods delegate
 * to typed helpers that construct SceneStyleInfo instances and arrays.
 */
package com.youku.playerservice.ad;

import android.os.Parcel;
import android.os.Parcelable;

final class SceneStyleInfoCreator
        implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return fromParcel(parcel);
    }

    public SceneStyleInfo fromParcel(Parcel parcel)
    {
        return new SceneStyleInfo(parcel);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    /**
     * Every slot in the array starts null.
     */
    public SceneStyleInfo[] createArray(int size)
    {
        return new SceneStyleInfo[size];
    }
}
