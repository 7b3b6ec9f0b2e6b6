/*
 * An artist (dancer or actor) with an id, name, icon and description, filled through its setters
 * and passed between components as a Parcelable. A Parcel is read back by position, so
 * writeToParcel and the Parcel constructor must use the same order: the int id, then name, icon
 * and desp.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 艺术家（舞者、演员）{"artistid", "name", "icon", "desp"}。
 */
public class ArtistBean implements Parcelable {
    private int artistid;
    private String name;
    private String icon;
    private String desp;

    public ArtistBean() {
    }

    public int getArtistid() {
        return artistid;
    }

    public void setArtistid(int artistid) {
        this.artistid = artistid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(artistid);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(desp);
    }

    /**
     * Reads the fields in write order; any mismatch shifts every field after it.
     */
    protected ArtistBean(Parcel in) {
        artistid = in.readInt();
        name = in.readString();
        icon = in.readString();
        desp = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances, and newArray serves
     * typed arrays of them.
     */
    public static final Creator<ArtistBean> CREATOR = new Creator<ArtistBean>() {
        @Override
        public ArtistBean createFromParcel(Parcel in) {
            return new ArtistBean(in);
        }

        @Override
        public ArtistBean[] newArray(int size) {
            return new ArtistBean[size];
        }
    };
}
