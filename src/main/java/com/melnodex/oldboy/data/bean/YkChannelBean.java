/*
 * Holds a short-video channel list as a result list of channel entries, each with a key, a display
 * name and a track info string, bound from the response by field name.
 */
package com.melnodex.oldboy.data.bean;

import java.util.List;

/**
 * 短视频频道列表 {"result":[{"channel_key","channel_name","track_info"}]}，由 fastjson 绑定。
 */
public class YkChannelBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested class, so a binder can create entries without an outer instance; it has only
     * its implicit no-argument constructor.
     */
    public static class ResultBean {
        private String channel_key;
        private String channel_name;
        private String track_info;

        public String getChannel_key() {
            return channel_key;
        }

        public void setChannel_key(String channel_key) {
            this.channel_key = channel_key;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getTrack_info() {
            return track_info;
        }

        public void setTrack_info(String track_info) {
            this.track_info = track_info;
        }
    }
}
