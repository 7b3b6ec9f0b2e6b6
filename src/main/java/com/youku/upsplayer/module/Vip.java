/*
 * Holds a set of boolean flags, link, note and reason texts, and a DescAd reference as public
 * fields. It is exposed as a Parcelable whose CREATOR is a VipCreator.
 */
package com.youku.upsplayer.module;

import android.os.Parcel;
import android.os.Parcelable;

public class Vip implements Parcelable {
    public static final Parcelable.Creator<Vip> CREATOR = new VipCreator();
    public boolean acc_open;
    public boolean acc_support;
    public boolean ad;
    public DescAd desc_ad;
    public boolean hd3;
    public String link;
    public String note;
    public String reason;

    public Vip() {
    }

    public Vip(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
