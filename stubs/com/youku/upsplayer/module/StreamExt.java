// Stand-in for the video platform SDK's com.youku.upsplayer.module.StreamExt (small and real): extra stream data (DRM keys, container type, single-segment flag).
package com.youku.upsplayer.module;

import android.os.Parcel;

public class StreamExt {
    public String copyright_key;
    public String chinaDrmExtInf;
    public int skipCnt;
    public int one_seg_flag;
    public String type;

    public StreamExt() {
    }

    public StreamExt(Parcel in) {
        copyright_key = in.readString();
        chinaDrmExtInf = in.readString();
        skipCnt = in.readInt();
        one_seg_flag = in.readInt();
        type = in.readString();
    }
}
