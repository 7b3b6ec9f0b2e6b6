// Stand-in for Umeng share's web-link media com.umeng.socialize.media.UMWeb (not served by any
// registry): keeps the link card's url, title and thumb.
package com.umeng.socialize.media;

public class UMWeb {
    public final String url;
    public String title;
    public UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
