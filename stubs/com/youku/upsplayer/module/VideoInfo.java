// Stand-in for the video platform SDK's video-info answer com.youku.upsplayer.module.VideoInfo (small
// and real): parsed by fastjson from the video-info service's JSON (see /work/tools/VIDEOINFO-JSON.md).
package com.youku.upsplayer.module;

import android.os.Parcel;

public class VideoInfo {
    public Video video;
    public Stream[] stream;
    public Ups ups;
    public Show show;
    public Dvd dvd;
    public Controller controller;
    public Pay pay;
    public Fee fee;
    public User user;
    public Trial trial;
    public Subtitle[] subtitles;
    public AfterVideoInfo afterVideoStream;

    public VideoInfo() {
    }

    public VideoInfo(Parcel in) {
        video = in.readTypedObject(new VideoCreator());
        stream = in.createTypedArray(new StreamCreator());
        ups = in.readTypedObject(new UpsCreator());
        show = in.readTypedObject(new ShowCreator());
        dvd = in.readTypedObject(new DvdCreator());
        controller = in.readTypedObject(new ControllerCreator());
        pay = in.readTypedObject(new PayCreator());
        fee = in.readTypedObject(new FeeCreator());
        user = in.readTypedObject(new UserCreator());
        trial = in.readTypedObject(new TrialCreator());
        subtitles = in.createTypedArray(new SubtitleCreator());
    }

    public Video getVideo() {
        return video;
    }

    public Stream[] getStream() {
        return stream;
    }

    public Ups getUps() {
        return ups;
    }

    public Show getShow() {
        return show;
    }

    public Dvd getDvd() {
        return dvd;
    }

    public Controller getController() {
        return controller;
    }

    public Pay getPay() {
        return pay;
    }

    public Fee getFee() {
        return fee;
    }

    public User getUser() {
        return user;
    }

    public Trial getTrial() {
        return trial;
    }

    public Subtitle[] getSubtitles() {
        return subtitles;
    }

    public AfterVideoInfo getAfterVideoStream() {
        return afterVideoStream;
    }

    public void setAfterVideoStream(AfterVideoInfo afterVideoStream) {
        this.afterVideoStream = afterVideoStream;
    }
}
