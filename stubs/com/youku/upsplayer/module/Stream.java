// Stand-in for the video platform SDK's com.youku.upsplayer.module.Stream (small and real): one
// stream (quality and audio language) of the video-info answer.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Stream {
    public String stream_type;
    public Segs[] segs;
    public String media_type;
    public String logo;
    public long size;
    public int width;
    public int height;
    public String m3u8_url;
    public String audio_lang;
    public String subtitle_lang;
    public int milliseconds_audio;
    public int milliseconds_video;
    public String drm_type;
    public String encryptR_server;
    public StreamExt stream_ext;

    public Stream() {
    }

    public Stream(Parcel in) {
        stream_type = in.readString();
        segs = in.createTypedArray(new SegsCreator());
        media_type = in.readString();
        logo = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        m3u8_url = in.readString();
        audio_lang = in.readString();
        subtitle_lang = in.readString();
        milliseconds_audio = in.readInt();
        milliseconds_video = in.readInt();
        drm_type = in.readString();
        encryptR_server = in.readString();
        stream_ext = in.readTypedObject(new StreamExtCreator());
    }
}
