/*
 * Carries one notification message: its category, the action that caused it, who triggered it, and
 * either the post or media it concerns or a system text, title and link. Every string field starts
 * as "" and its setter turns null into "", so callers can compare these fields without null
 * checks. checkCompat reports which combinations of action and resource type this model can
 * handle.
 */
package com.melnodex.oldboy.data.bean;

import com.melnodex.oldboy.data.type.ResType;

public class MessageBean {

    public static final int CATE_DYNAMIC = 0;       // 动态
    public static final int CATE_INTERACT = 1;      // 互动
    public static final int CATE_SYSTEM = 2;        // 系统消息

    public static final String ACTION_FOLLOW_POST = "follow_post";  // 关注的人动态更新了
    public static final String ACTION_FOLLOW = "follow";            // 关注
    public static final String ACTION_PRAISE = "praise";            // 点赞
    public static final String ACTION_SHARE = "share";              // 分享
    public static final String ACTION_COMMENT = "comment";          // 评论
    public static final String ACTION_REPLY = "reply";              // 回复
    public static final String ACTION_DISS = "diss";                // 踩
    public static final String ACTION_SYSTEM = "system";            // 来自系统

    /**
     * Aliases of ResType values. The type field holds the int code of these, so compare it with
     * code() rather than with these objects.
     */
    public static final ResType TYPE_POST = ResType.Post;
    public static final ResType TYPE_PIC = ResType.Image;
    public static final ResType TYPE_VIDEO = ResType.Video;

    private int id;                         // 消息ID
    private int cate;                       // 消息分类，0：动态, 1：互动，2：系统
    private String date = "";                 // 消息时间
    private String act = "";                // 行为：关注，分享，评论，回复，点赞，踩等
    private UserBean from;                  // 消息发布者
    /**
     * Starts as the Unknown code, so a message whose type was never set fails the praise/share
     * branch of checkCompat.
     */
    private int type = ResType.Unknown.code();
    private PostBean postData;              // 动态信息
    private PostMediaBean mediaData;        // 视频或者图片信息
    private String sysText = "";            // 系统消息
    private String sysTitle = "";           // 消息标题
    private String sysUrl = "";             // 消息链接
    private boolean New = false;            // 是否新消息

    /**
     * Matching is case-insensitive. follow is accepted whatever the type, while praise and share
     * are accepted only when type is the Post, Video or Image code. Every other action, including
     * comment, reply, diss and system, returns false. Example: act "Share" with type
     * ResType.Video.code() gives true, but act "comment" with the same type gives false. act
     * cannot be null here, because the field initializer and setAct both keep it non-null.
     */
    public boolean checkCompat() { // 检查是否兼容
        if (act.equalsIgnoreCase(ACTION_FOLLOW)) {
            return true;
        } else if (act.equalsIgnoreCase(ACTION_PRAISE) || act.equalsIgnoreCase(ACTION_SHARE)) {
            if (type == ResType.Post.code() || type == ResType.Video.code() || type == ResType.Image.code()) {
                return true;
            }
        }
        return false;
    }

    public String getAct() {
        return act;
    }

    public int getCate() {
        return cate;
    }

    public String getDate() {
        return date;
    }

    public UserBean getFrom() {
        return from;
    }

    public int getId() {
        return id;
    }

    public PostMediaBean getMediaData() {
        return mediaData;
    }

    public PostBean getPostData() {
        return postData;
    }

    public String getSysText() {
        return sysText;
    }

    public String getSysTitle() {
        return sysTitle;
    }

    public String getSysUrl() {
        return sysUrl;
    }

    public int getType() {
        return type;
    }

    public boolean isNew() {
        return New;
    }

    public void setAct(String act) {
        if (act == null) {
            act = "";
        }
        this.act = act;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public void setDate(String date) {
        if (date == null) {
            date = "";
        }
        this.date = date;
    }

    public void setFrom(UserBean from) {
        this.from = from;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaData(PostMediaBean mediaData) {
        this.mediaData = mediaData;
    }

    public void setNew(boolean aNew) {
        New = aNew;
    }

    public void setPostData(PostBean postData) {
        this.postData = postData;
    }

    public void setSysText(String sysText) {
        if (sysText == null) {
            sysText = "";
        }
        this.sysText = sysText;
    }

    public void setSysTitle(String sysTitle) {
        if (sysTitle == null) {
            sysTitle = "";
        }
        this.sysTitle = sysTitle;
    }

    public void setSysUrl(String sysUrl) {
        if (sysUrl == null) {
            sysUrl = "";
        }
        this.sysUrl = sysUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
