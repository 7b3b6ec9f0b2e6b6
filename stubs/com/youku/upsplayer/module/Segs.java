// Stand-in for the video platform SDK's com.youku.upsplayer.module.Segs (small and real): one
// segment of a stream.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Segs {
    public long size;
    public String cdn_url;
    public int total_milliseconds_video;
    public String fileid;
    public int total_milliseconds_audio;
    public String rtmp_url;
    public String[] cdn_backup;
    public int ad;

    public Segs() {
    }

    public Segs(Parcel in) {
        size = in.readLong();
        cdn_url = in.readString();
        total_milliseconds_video = in.readInt();
        fileid = in.readString();
        total_milliseconds_audio = in.readInt();
        rtmp_url = in.readString();
        cdn_backup = in.createStringArray();
        ad = in.readInt();
    }
}
