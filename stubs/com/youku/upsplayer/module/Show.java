// Stand-in for the video platform SDK's com.youku.upsplayer.module.Show (small and real): the show (series) part of the video-info answer.
package com.youku.upsplayer.module;

import android.os.Parcel;

public class Show {
    public String title;
    public String encodeid;
    public String[] showkind;
    public String show_thumburl;
    public String show_vthumburl_big_jpg;
    public int stage;
    public boolean exclusive;
    public String copyright;
    public int video_pay;
    public String license_num;
    public String youku_register_num;

    public Show() {
    }

    public Show(Parcel in) {
        title = in.readString();
        encodeid = in.readString();
        showkind = in.createStringArray();
        show_thumburl = in.readString();
        show_vthumburl_big_jpg = in.readString();
        stage = in.readInt();
        exclusive = in.readByte() != 0;
        copyright = in.readString();
        video_pay = in.readInt();
        license_num = in.readString();
        youku_register_num = in.readString();
    }
}
