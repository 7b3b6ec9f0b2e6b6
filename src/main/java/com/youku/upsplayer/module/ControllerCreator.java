/*
 * Rebuilds Controller objects from a Parcel by passing it to the Controller(Parcel) constructor,
 * and allocates Controller arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ControllerCreator implements Parcelable.Creator<Controller> {
    ControllerCreator() {
    }

    @Override
    public Controller createFromParcel(Parcel source) {
        return new Controller(source);
    }

    @Override
    public Controller[] newArray(int size) {
        return new Controller[size];
    }
}
