/*
 * Gson target for a search reply: data holds the result items, and each item's snake_case JSON
 * keys reach its camelCase fields through @SerializedName. The cover is a nested object of which
 * only url is read; Gson ignores other keys by default. All fields are read-only after parsing
 * except checked, which setChecked changes.
 */
package com.melnodex.duonewslib.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of search results.
 */
public class SearchBean extends BaseBean {

    /**
     * Null when the reply carries no data key at all.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        /**
         * Parsed as an int, so a JSON value with a fraction or beyond int range makes parsing
         * fail.
         */
        @SerializedName("publish_time")
        private int publishTime;
        private String source;
        @SerializedName("comment_count")
        private int commentCount;
        @SerializedName("cover_mode")
        private int coverMode;
        /**
         * A search result carries one cover image.
         */
        @SerializedName("cover_image_list")
        private CoverImageListBean coverImageList;
        @SerializedName("has_video")
        private boolean hasVideo;
        @SerializedName("video_duration")
        private int videoDuration;
        @SerializedName("video_watch_count")
        private int videoWatchCount;
        private int tip;
        @SerializedName("article_url")
        private String articleUrl;
        @SerializedName("share_url")
        private String shareUrl;
        private boolean checked;

        public String getTitle() {
            return title;
        }

        public int getPublishTime() {
            return publishTime;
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

        public CoverImageListBean getCoverImageList() {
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

        public int getTip() {
            return tip;
        }

        public String getArticleUrl() {
            return articleUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * Only url is read from the cover object; every other key in it is ignored.
         */
        public static class CoverImageListBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
