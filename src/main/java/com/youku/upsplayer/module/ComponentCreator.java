/*
 * Rebuilds Component objects from a Parcel by passing it to the Component(Parcel) constructor, and
 * allocates Component arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class ComponentCreator implements Parcelable.Creator<Component> {
    ComponentCreator() {
    }

    @Override
    public Component createFromParcel(Parcel source) {
        return new Component(source);
    }

    @Override
    public Component[] newArray(int size) {
        return new Component[size];
    }
}
