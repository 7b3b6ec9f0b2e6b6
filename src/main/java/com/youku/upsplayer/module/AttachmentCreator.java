/*
 * Rebuilds Attachment objects from a Parcel by passing it to the Attachment(Parcel) constructor,
 * and allocates Attachment arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class AttachmentCreator implements Parcelable.Creator<Attachment> {
    AttachmentCreator() {
    }

    @Override
    public Attachment createFromParcel(Parcel source) {
        return new Attachment(source);
    }

    @Override
    public Attachment[] newArray(int size) {
        return new Attachment[size];
    }
}
