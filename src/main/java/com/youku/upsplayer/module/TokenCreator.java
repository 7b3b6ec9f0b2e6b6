/*
 * Rebuilds a Token from a Parcel through its Parcel constructor, and allocates empty Token arrays
 * for Parcelable unmarshalling.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

final class TokenCreator implements Parcelable.Creator<Token> {
    @Override // android.os.Parcelable.Creator
    public Token createFromParcel(Parcel in) {
        return new Token(in);
    }

    @Override // android.os.Parcelable.Creator
    public Token[] newArray(int size) {
        return new Token[size];
    }
}
