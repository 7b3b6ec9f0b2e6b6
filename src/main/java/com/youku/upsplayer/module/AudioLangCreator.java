/*
 * Rebuilds AudioLang objects from a Parcel by passing it to the AudioLang(Parcel) constructor, and
 * allocates AudioLang arrays of the requested size.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioLangCreator implements Parcelable.Creator<AudioLang> {
    AudioLangCreator() {
    }

    @Override
    public AudioLang createFromParcel(Parcel source) {
        return new AudioLang(source);
    }

    @Override
    public AudioLang[] newArray(int size) {
        return new AudioLang[size];
    }
}
