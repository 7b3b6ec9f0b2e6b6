/*
 * Gson model of one feed page: hasMore says whether another page exists and data holds its items.
 * DataBean doubles as the AdItem the host returns, so a host ad can sit in the same list as
 * articles. Ads are told apart by isAd and carry their AdEvent. Fields absent from the JSON keep
 * Java defaults, so lists and strings may be null and numbers 0.
 */
package com.melnodex.duonewslib.bean;

import com.google.gson.annotations.SerializedName;
import com.melnodex.duonewslib.ad.AdItem;

import java.util.List;

/**
 * One page of a category's news feed.
 */
public class NewsBean extends BaseBean {

    /**
     * Gson reads has_more into this field; a missing key leaves it false.
     */
    @SerializedName("has_more")
    private boolean hasMore;
    /**
     * Null when the reply has no data field.
     */
    private List<DataBean> data;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A news item, or an ad the host made (isAd, with its AdEvent).
     */
    public static class DataBean implements AdItem {
        private String title;
        /**
         * abstract is a Java keyword, so the field takes another name and SerializedName maps the
         * JSON key back to it.
         */
        @SerializedName("abstract")
        private String abstractX;
        @SerializedName("group_id")
        private long groupId;
        /**
         * Kept as an int, as read from publish_time; getPublishTime returns it unconverted.
         */
        @SerializedName("publish_time")
        private int publishTime;
        private String source;
        @SerializedName("comment_count")
        private int commentCount;
        /**
         * 1 big image, 2 three images, 3 right image, other no image.
         */
        @SerializedName("cover_mode")
        private int coverMode;
        @SerializedName("cover_image_list")
        private List<CoverImageListBean> coverImageList;
        @SerializedName("has_video")
        private boolean hasVideo;
        @SerializedName("video_duration")
        private int videoDuration;
        @SerializedName("video_watch_count")
        private int videoWatchCount;
        private String label;
        private int tip;
        @SerializedName("is_stick")
        private boolean stick;
        @SerializedName("article_url")
        private String articleUrl;
        @SerializedName("share_url")
        private String shareUrl;
        @SerializedName("user_info")
        private UserInfoBean userInfo;

        /**
         * Has no SerializedName, so Gson reads and writes it under the key ad; host ads set it
         * with setAd.
         */
        private boolean ad;
        @SerializedName("cover_image")
        private String coverImage;
        /**
         * Read from multi_pic_urls; null when the key is missing.
         */
        @SerializedName("multi_pic_urls")
        private List<String> multiPicUrls;
        /**
         * These fields are transient, so Gson neither reads nor writes the ad callback or the show
         * count; they exist only in memory on the item they were set on.
         */
        private transient AdItem.AdEvent adEvent;
        private transient int showCount;
        /**
         * Unlike adEvent and showCount, checked is not transient, so Gson writes it out with the
         * item.
         */
        private boolean checked;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAbstractX(String abstractX) {
            this.abstractX = abstractX;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public int getPublishTime() {
            return publishTime;
        }

        public void setPublishTime(int publishTime) {
            this.publishTime = publishTime;
        }

        public String getSource() {
            return source;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getCoverMode() {
            return coverMode;
        }

        public void setCoverMode(int coverMode) {
            this.coverMode = coverMode;
        }

        public List<CoverImageListBean> getCoverImageList() {
            return coverImageList;
        }

        public boolean isHasVideo() {
            return hasVideo;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public int getVideoWatchCount() {
            return videoWatchCount;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public int getTip() {
            return tip;
        }

        public boolean isStick() {
            return stick;
        }

        public String getArticleUrl() {
            return articleUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public boolean isAd() {
            return ad;
        }

        public void setAd(boolean ad) {
            this.ad = ad;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public List<String> getMultiPicUrls() {
            return multiPicUrls;
        }

        public AdItem.AdEvent getAdEvent() {
            return adEvent;
        }

        public void setAdEvent(AdItem.AdEvent adEvent) {
            this.adEvent = adEvent;
        }

        public int getShowCount() {
            return showCount;
        }

        /**
         * The setter only stores the value; counting shows is left to the caller.
         */
        public void setShowCount(int showCount) {
            this.showCount = showCount;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Gson fills url from the url key of each cover_image_list element.
         */
        public static class CoverImageListBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * Filled from the user_info object; null when the item has none.
         */
        public static class UserInfoBean {
            @SerializedName("avatar_url")
            private String avatarUrl;
            private String name;
            @SerializedName("follower_count")
            private int followerCount;

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getName() {
                return name;
            }

            public int getFollowerCount() {
                return followerCount;
            }
        }
    }
}
