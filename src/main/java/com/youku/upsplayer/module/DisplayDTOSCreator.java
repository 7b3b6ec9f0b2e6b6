/*
 * Rebuilds a DisplayDTOS from a Parcel through its Parcel constructor, and allocates empty
 * DisplayDTOS arrays of the requested size for unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class DisplayDTOSCreator implements Parcelable.Creator<DisplayDTOS> {
    @Override // android.os.Parcelable.Creator
    public DisplayDTOS createFromParcel(Parcel in) {
        return new DisplayDTOS(in);
    }

    @Override // android.os.Parcelable.Creator
    public DisplayDTOS[] newArray(int size) {
        return new DisplayDTOS[size];
    }
}
