// Stand-in for the video platform SDK's com.youku.playerservice.data.PayInfo (small and real): the pay
// terms PlaybackInfo gathers from the video-info answer.
package com.youku.playerservice.data;

import android.os.Parcel;

import java.util.List;

public class PayInfo {
    public boolean play;
    public String oriprice;
    public String duration;
    public List<String> payType;
    public String showid;
    public String showname;
    public int paid;
    public String vip;
    public TrialInfo trail;

    public PayInfo() {
    }

    public PayInfo(Parcel in) {
        play = in.readByte() != 0;
        oriprice = in.readString();
        duration = in.readString();
        payType = in.createStringArrayList();
        showid = in.readString();
        showname = in.readString();
        paid = in.readInt();
        vip = in.readString();
        if (in.readByte() != 0) {
            trail = new TrialInfo();
            trail.type = in.readString();
            trail.time = in.readInt();
            trail.episodes = in.readInt();
            trail.trialStr = in.readString();
        }
    }
}
