/*
 * Holds one media item of a post as bound from the server's fields, carries it between Android
 * components as a Parcelable, and turns it into a CommonBean for playback and download.
 * writeToParcel and the Parcel constructor write and read the same twelve fields in the same
 * order, so a field added to one must be added at the same spot in the other, or every later value
 * is read into the wrong field.
 */
package com.melnodex.oldboy.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.data.type.SourceType;

/**
 * 帖子中的一个媒体（视频或图片），由 fastjson 按字段名绑定。type 1 = 视频, 2 = 图片; video 1 = 视频。
 */
public class PostMediaBean implements Parcelable {
    private long id;
    private int type;
    private int video;
    private String url;
    private String path;
    private String thumb;
    private String name;
    private int prascnt;
    private int sharecnt;
    private int suid;
    private String uname;
    private String user_pic_url;

    /**
     * No-argument constructor, so a binder that fills the fields through the setters can create
     * the object.
     */
    public PostMediaBean() {
    }

    /**
     * The video as a playable / downloadable CommonBean: the player reads mDUrl, the downloader
     * mUrl.
     */
    public CommonBean toCommonBean() {
        // The long id is narrowed by an int cast, so only its low 32 bits become the bean's id;
        // type and video are not consulted, and the result is always marked as a Video from the
        // Melnodex source.
        CommonBean bean = new CommonBean((int) id, name);
        bean.mResType = ResType.Video;
        bean.mResSrc = SourceType.Melnodex;
        bean.mUrl = url;
        bean.mDUrl = url;
        bean.mImgUrl = thumb;
        // suid becomes authorId; uname and user_pic_url are not carried over to the CommonBean.
        bean.authorId = suid;
        return bean;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPrascnt() {
        return prascnt;
    }

    public void setPrascnt(int prascnt) {
        this.prascnt = prascnt;
    }

    public int getSharecnt() {
        return sharecnt;
    }

    public void setSharecnt(int sharecnt) {
        this.sharecnt = sharecnt;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUser_pic_url() {
        return user_pic_url;
    }

    public void setUser_pic_url(String user_pic_url) {
        this.user_pic_url = user_pic_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor below, so every long,
        // int and string must keep its position.
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(video);
        dest.writeString(url);
        dest.writeString(path);
        dest.writeString(thumb);
        dest.writeString(name);
        dest.writeInt(prascnt);
        dest.writeInt(sharecnt);
        dest.writeInt(suid);
        dest.writeString(uname);
        dest.writeString(user_pic_url);
    }

    protected PostMediaBean(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        video = in.readInt();
        url = in.readString();
        path = in.readString();
        thumb = in.readString();
        name = in.readString();
        prascnt = in.readInt();
        sharecnt = in.readInt();
        suid = in.readInt();
        uname = in.readString();
        user_pic_url = in.readString();
    }

    /**
     * CREATOR is the static field the Android Parcel machinery looks up to rebuild a
     * PostMediaBean; newArray only allocates an array of nulls.
     */
    public static final Creator<PostMediaBean> CREATOR = new Creator<PostMediaBean>() {
        @Override
        public PostMediaBean createFromParcel(Parcel in) {
            return new PostMediaBean(in);
        }

        @Override
        public PostMediaBean[] newArray(int size) {
            return new PostMediaBean[size];
        }
    };
}
