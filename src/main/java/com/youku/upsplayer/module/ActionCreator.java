/*
 * Rebuilds Action objects from a Parcel by handing the parcel to the Action(Parcel) constructor,
 * and allocates Action arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ActionCreator implements Parcelable.Creator<Action> {
    ActionCreator() {
    }

    @Override
    public Action createFromParcel(Parcel source) {
        return new Action(source);
    }

    @Override
    public Action[] newArray(int size) {
        return new Action[size];
    }
}
