// Stand-in for the video platform SDK's com.youku.download.InnerDownItem (the SDK is not served):
// one segment of a download.
package com.youku.download;

import java.io.Serializable;

public class InnerDownItem implements Serializable {
    private int contentLength;
    private String fileName;
    private String url;
    private int inx;
    private int intSeconds;

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getInx() {
        return inx;
    }

    public void setInx(int inx) {
        this.inx = inx;
    }

    public int getIntSeconds() {
        return intSeconds;
    }

    public void setIntSeconds(int intSeconds) {
        this.intSeconds = intSeconds;
    }
}
