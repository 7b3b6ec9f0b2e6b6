// Stand-in for the video platform SDK's com.youku.download.InnerDownInfo (the SDK is not served):
// what a download task knows of one video. Files go in the folder getFileAbsPath(), the playlist is
// getM3u8Path() inside it.
package com.youku.download;

import java.io.Serializable;
import java.util.List;

public class InnerDownInfo implements Serializable {
    private final String vid;
    private final String password;
    private final String fileAbsPath;
    private String name;
    private String coverImage;
    private String vvid;
    private int videoQuality;
    private long totalByte;
    private int totalSec;
    private List<InnerDownItem> downLoadItems;

    public InnerDownInfo(String vid, String password, String name, int videoQuality, String fileAbsPath) {
        this.vid = vid;
        this.password = password;
        this.name = name;
        this.videoQuality = videoQuality;
        this.fileAbsPath = fileAbsPath;
    }

    public String getVid() {
        return vid;
    }

    public String getPassword() {
        return password;
    }

    public String getFileAbsPath() {
        return fileAbsPath;
    }

    public String getM3u8Path() {
        return fileAbsPath + vid + ".m3u8";
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getVvid() {
        return vvid;
    }

    public void setVvid(String vvid) {
        this.vvid = vvid;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    public long getTotalByte() {
        return totalByte;
    }

    public void setTotalByte(long totalByte) {
        this.totalByte = totalByte;
    }

    public int getTotalSec() {
        return totalSec;
    }

    public void setTotalSec(int totalSec) {
        this.totalSec = totalSec;
    }

    public List<InnerDownItem> getDownLoadItems() {
        return downLoadItems;
    }

    public void setDownLoadItems(List<InnerDownItem> downLoadItems) {
        this.downLoadItems = downLoadItems;
    }
}
