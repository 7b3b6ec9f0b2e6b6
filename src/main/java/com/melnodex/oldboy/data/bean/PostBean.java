/*
 * Holds one feed post with its author, text, media, counters, labels, inline comments and censor
 * status, and parcels all of them for passing between Android components. getItemType lets a
 * multi-item list adapter choose a row layout from the number of attached media items.
 * writeToParcel and the Parcel constructor must keep the same field order. The inline comments are
 * nested CommentBean parcels inside each post.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class PostBean implements MultiItemEntity, Parcelable {

    /**
     * The possible values of censor_status, as named. The class stores the int without checking
     * that it falls in 0–3.
     */
    public static final int CENSOR_STATUS_SUCCESS = 0;
    public static final int CENSOR_STATUS_PART_REFUSE = 1;
    public static final int CENSOR_STATUS_RUNNING = 2;
    public static final int CENSOR_STATUS_ALL_REFUSE = 3;

    private int id;
    private String time = "";
    private UserBean user;
    private String text = "";
    private ArrayList<PostMediaBean> media;
    private int viewcnt;
    private int cmtcnt;
    private int sharecnt;
    private int prascnt;
    private int disscnt;
    private String dev = "";
    private List<String> labels;
    private ArrayList<CommentBean> comment;
    private int censor_status;

    /**
     * The item type equals the media count, so each count selects its own layout. Example: three
     * images give type 3, and a null or empty media list gives 0.
     */
    @Override
    public int getItemType() {
        if(media == null){
            return 0;
        }else {
            return media.size();
        }
    }

    public int getCensor_status() {
        return censor_status;
    }

    public int getCmtcnt() {
        return cmtcnt;
    }

    public ArrayList<CommentBean> getComment() {
        return comment;
    }

    public String getDev() {
        return dev;
    }

    public int getDisscnt() {
        return disscnt;
    }

    public int getId() {
        return id;
    }

    public List<String> getLabels() {
        return labels;
    }

    public ArrayList<PostMediaBean> getMedia() {
        return media;
    }

    public int getPrascnt() {
        return prascnt;
    }

    public int getSharecnt() {
        return sharecnt;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public UserBean getUser() {
        return user;
    }

    public int getViewcnt() {
        return viewcnt;
    }

    public void setCensor_status(int censor_status) {
        this.censor_status = censor_status;
    }

    public void setCmtcnt(int cmtcnt) {
        this.cmtcnt = cmtcnt;
    }

    public void setComment(ArrayList<CommentBean> comment) {
        this.comment = comment;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setDisscnt(int disscnt) {
        this.disscnt = disscnt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public void setMedia(ArrayList<PostMediaBean> media) {
        this.media = media;
    }

    public void setPrascnt(int prascnt) {
        this.prascnt = prascnt;
    }

    public void setSharecnt(int sharecnt) {
        this.sharecnt = sharecnt;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setViewcnt(int viewcnt) {
        this.viewcnt = viewcnt;
    }

    public PostBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: id, time, user, text, media, the five counters, dev,
        // labels, comment, censor_status. The Parcel constructor reads the same sequence, and any
        // drift would assign every later field the wrong value.
        dest.writeInt(this.id);
        dest.writeString(this.time);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.text);
        dest.writeList(this.media);
        dest.writeInt(this.viewcnt);
        dest.writeInt(this.cmtcnt);
        dest.writeInt(this.sharecnt);
        dest.writeInt(this.prascnt);
        dest.writeInt(this.disscnt);
        dest.writeString(this.dev);
        dest.writeStringList(this.labels);
        // Each CommentBean goes through writeList, which depends on CommentBean being Parcelable.
        dest.writeList(this.comment);
        dest.writeInt(this.censor_status);
    }

    protected PostBean(Parcel in) {
        this.id = in.readInt();
        this.time = in.readString();
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.text = in.readString();
        // The lists are allocated here before readList fills them, so after unparcelling media and
        // comment are non-null even when empty. A bean built with the no-arg constructor can have
        // both null.
        this.media = new ArrayList<PostMediaBean>();
        in.readList(this.media, PostMediaBean.class.getClassLoader());
        this.viewcnt = in.readInt();
        this.cmtcnt = in.readInt();
        this.sharecnt = in.readInt();
        this.prascnt = in.readInt();
        this.disscnt = in.readInt();
        this.dev = in.readString();
        // createStringArrayList rebuilds labels as a new list, matching the writeStringList call
        // in writeToParcel.
        this.labels = in.createStringArrayList();
        this.comment = new ArrayList<CommentBean>();
        in.readList(this.comment, CommentBean.class.getClassLoader());
        this.censor_status = in.readInt();
    }

    public static final Creator<PostBean> CREATOR = new Creator<PostBean>() {
        @Override
        public PostBean createFromParcel(Parcel source) {
            return new PostBean(source);
        }

        @Override
        public PostBean[] newArray(int size) {
            return new PostBean[size];
        }
    };
}
