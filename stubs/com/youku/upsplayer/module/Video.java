// Stand-in for the video platform SDK's com.youku.upsplayer.module.Video (small and real): the
// video part of the video-info answer.
package com.youku.upsplayer.module;

import android.os.Parcel;

import java.util.List;
import java.util.Map;

public class Video {
    public String title;
    public String logo;
    public long id;
    public String encodeid;
    public String ctype;
    public String vrType;
    public float seconds;
    public String transfer_mode;
    public String[] type;
    public String category_letter_id;
    public SubCategories[] subcategories;
    /** audio language -> the stream types offered in it */
    public Map<String, List<String>> stream_types;

    public Video() {
    }

    @SuppressWarnings("unchecked")
    public Video(Parcel in) {
        title = in.readString();
        logo = in.readString();
        id = in.readLong();
        encodeid = in.readString();
        ctype = in.readString();
        vrType = in.readString();
        seconds = in.readFloat();
        transfer_mode = in.readString();
        type = in.createStringArray();
        category_letter_id = in.readString();
        subcategories = in.createTypedArray(new SubCategoriesCreator());
        stream_types = in.readHashMap(Video.class.getClassLoader());
    }

    public List<String> getStreamByLanguage(String langCode) {
        return stream_types == null ? null : stream_types.get(langCode);
    }
}
