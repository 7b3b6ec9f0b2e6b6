// Stand-in for the video platform SDK's video-info part com.youku.upsplayer.module.Attachment (small and real):
// no field of it is read in the tree; its AttachmentCreator builds it from a Parcel.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Attachment {
    public Attachment() {
    }

    public Attachment(Parcel in) {
    }
}
