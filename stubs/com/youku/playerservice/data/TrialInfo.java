// Stand-in for the video platform SDK's com.youku.playerservice.data.TrialInfo (small and real): the
// trial-viewing terms inside PayInfo.
package com.youku.playerservice.data;

public class TrialInfo {
    public String type;
    public int time;
    public int episodes;
    public String trialStr;
}
