// Stand-in for the TV-helper DLNA SDK's com.yunos.tvhelper.youku.dlna.api.DlnaPublic (not served): its states,
// listeners and the projection request.
package com.yunos.tvhelper.youku.dlna.api;

import com.youku.multiscreen.Client;

import java.util.List;

public class DlnaPublic {
    public enum DlnaProjStat {
        IDLE, STARTING, STARTED
    }

    public enum DlnaPlayerStat {
        IDLE, PLAYING, PAUSED
    }

    public interface IDlnaDevsListener {
        void onDevsChanged();
    }

    public interface IDlnaProjListener {
        void onProjReqResult(boolean success);

        void onProjExit();
    }

    /** What is projected: device, stream URL, video, its definition label (and the labels offered), start and length in ms. */
    public static class DlnaProjReq {
        public Client mDev;
        public String mUrl;
        public String mVid;
        public String mTitle;
        public String mDefinition;
        public List<String> mDefinitions;
        public int mStartPos;
        public int mDuration;
    }
}
