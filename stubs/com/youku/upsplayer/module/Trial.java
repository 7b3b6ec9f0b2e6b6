// Stand-in for the video platform SDK's com.youku.upsplayer.module.Trial (small and real): the trial-viewing part of the video-info answer.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Trial {
    public String type;
    public String time;
    public String episodes;
    public String trial_str;
    public int look_ten_type;

    public Trial() {
    }

    public Trial(Parcel in) {
        type = in.readString();
        time = in.readString();
        episodes = in.readString();
        trial_str = in.readString();
        look_ten_type = in.readInt();
    }
}
