/*
 * Holds a user's profile, login token, follow data and message ids, and passes it between
 * components as a Parcelable. The followee list is kept non-null: the field starts as an empty
 * list, the setter replaces null with a new empty list, and the Parcel constructor fills the
 * already created list in place. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息，由 fastjson / Gson 按字段名绑定（服务器的 user / from / data 对象），登录后整体存入 prefs。
 */
public class UserBean implements Parcelable {
    private int suid;
    private String utoken;
    private String name;
    private String picurl;          // 头像
    private String icon;
    private String bg;              // 背景图
    private String desp;
    private int admin;              // 1 = 管理员
    /**
     * Initialized here rather than in a constructor, so every constructor, the Parcel one
     * included, starts with a list to fill.
     */
    private List<Integer> all_followees = new ArrayList<>();
    private int followee_count;
    private int follower_count;
    private int used_msg_id;
    private int newest_msg_id;
    private boolean is_followee;

    public UserBean() {
    }

    /**
     * Builds a user known only by id; every other field keeps its default, with an empty followee
     * list.
     */
    public UserBean(int suid) {
        this.suid = suid;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public String getUtoken() {
        return utoken;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public int getAdmin() {
        return admin;
    }

    public void setAdmin(int admin) {
        this.admin = admin;
    }

    /**
     * Never null, so the followee checks of UserManager work for a user sent without the list.
     */
    public List<Integer> getAll_followees() {
        return all_followees;
    }

    public void setAll_followees(List<Integer> all_followees) {
        // Null is turned into a new empty list, so getAll_followees never returns null; a non-null
        // list is stored as given, so later changes made to it by the caller show here.
        this.all_followees = all_followees != null ? all_followees : new ArrayList<Integer>();
    }

    public int getFollowee_count() {
        return followee_count;
    }

    public void setFollowee_count(int followee_count) {
        this.followee_count = followee_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public int getUsed_msg_id() {
        return used_msg_id;
    }

    public void setUsed_msg_id(int used_msg_id) {
        this.used_msg_id = used_msg_id;
    }

    public int getNewest_msg_id() {
        return newest_msg_id;
    }

    public void setNewest_msg_id(int newest_msg_id) {
        this.newest_msg_id = newest_msg_id;
    }

    public boolean isIs_followee() {
        return is_followee;
    }

    public void setIs_followee(boolean is_followee) {
        this.is_followee = is_followee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(suid);
        dest.writeString(utoken);
        dest.writeString(name);
        dest.writeString(picurl);
        dest.writeString(icon);
        dest.writeString(bg);
        dest.writeString(desp);
        dest.writeInt(admin);
        // The followee ids go out as a generic list; the Parcel constructor reads them into
        // all_followees with Integer's class loader.
        dest.writeList(all_followees);
        dest.writeInt(followee_count);
        dest.writeInt(follower_count);
        dest.writeInt(used_msg_id);
        dest.writeInt(newest_msg_id);
        // The boolean is written as one byte, 1 for true and 0 for false; reading treats any
        // nonzero byte as true.
        dest.writeByte((byte) (is_followee ? 1 : 0));
    }

    protected UserBean(Parcel in) {
        suid = in.readInt();
        utoken = in.readString();
        name = in.readString();
        picurl = in.readString();
        icon = in.readString();
        bg = in.readString();
        desp = in.readString();
        admin = in.readInt();
        // Reads into the list the field initializer already created, which has run before this
        // constructor body, so the list is filled rather than replaced.
        in.readList(all_followees, Integer.class.getClassLoader());
        followee_count = in.readInt();
        follower_count = in.readInt();
        used_msg_id = in.readInt();
        newest_msg_id = in.readInt();
        is_followee = in.readByte() != 0;
    }

    /**
     * Creator the Parcel machinery uses to rebuild a UserBean through the protected constructor.
     */
    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
