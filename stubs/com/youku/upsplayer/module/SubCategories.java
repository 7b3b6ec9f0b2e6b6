// Stand-in for the video platform SDK's com.youku.upsplayer.module.SubCategories (small and real): one sub-category of the video.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class SubCategories {
    public String id;

    public SubCategories() {
    }

    public SubCategories(Parcel in) {
        id = in.readString();
    }
}
