/*
 * Holds one comment's content, author, media and counters, and lets it travel between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor are a pair: they must write
 * and read the same fields in the same order, so any field that is added or moved has to change in
 * both places. clone gives a quick copy for callers that want to change counters without touching
 * the original.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CommentBean implements Cloneable, Parcelable {
    private int id;
    private String time = "";
    private String text = "";
    /**
     * May be null on a bean built with the no-arg constructor. After unparcelling it is never
     * null, because the Parcel constructor allocates a fresh list before readList fills it.
     */
    private ArrayList<PostMediaBean> media;
    private UserBean user;
    private String dev = "";
    private int praisenum;
    private int dissnum;
    private int commentnum;
    private int sharenum;
    private int viewnum;
    private int total_reply;

    public int getCommentnum() {
        return commentnum;
    }

    public int getDissnum() {
        return dissnum;
    }

    public int getId() {
        return id;
    }

    public ArrayList<PostMediaBean> getMedia() {
        return media;
    }

    public int getPraisenum() {
        return praisenum;
    }

    public int getSharenum() {
        return sharenum;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }

    public int getTotal_reply() {
        return total_reply;
    }

    public UserBean getUser() {
        return user;
    }

    public int getViewnum() {
        return viewnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public void setDev(String dev) {
        this.dev = dev;
    }

    public void setDissnum(int dissnum) {
        this.dissnum = dissnum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedia(ArrayList<PostMediaBean> media) {
        this.media = media;
    }

    public void setPraisenum(int praisenum) {
        this.praisenum = praisenum;
    }

    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal_reply(int total_reply) {
        this.total_reply = total_reply;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setViewnum(int viewnum) {
        this.viewnum = viewnum;
    }

    public CommentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format. The Parcel constructor reads id, time, text, media,
        // user, dev and then the six counters in exactly this sequence, and a mismatch would shift
        // every later value.
        dest.writeInt(this.id);
        dest.writeString(this.time);
        dest.writeString(this.text);
        dest.writeList(this.media);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.dev);
        dest.writeInt(this.praisenum);
        dest.writeInt(this.dissnum);
        dest.writeInt(this.commentnum);
        dest.writeInt(this.sharenum);
        dest.writeInt(this.viewnum);
        dest.writeInt(this.total_reply);
    }

    /**
     * super.clone is shallow, so the copy shares the same media list and UserBean with the
     * original; only the int counters and string references are separate. If cloning fails it
     * prints the trace and returns this same instance, so callers cannot assume they got a
     * distinct object.
     */
    @Override
    public CommentBean clone() {
        try {
            return (CommentBean) super.clone();
        } catch (Exception ex) {
            ex.printStackTrace();
            return this;
        }
    }

    protected CommentBean(Parcel in) {
        this.id = in.readInt();
        this.time = in.readString();
        this.text = in.readString();
        this.media = new ArrayList<PostMediaBean>();
        // The PostMediaBean class loader is passed so readList can rebuild the elements that
        // writeList stored.
        in.readList(this.media, PostMediaBean.class.getClassLoader());
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.dev = in.readString();
        this.praisenum = in.readInt();
        this.dissnum = in.readInt();
        this.commentnum = in.readInt();
        this.sharenum = in.readInt();
        this.viewnum = in.readInt();
        this.total_reply = in.readInt();
    }

    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
