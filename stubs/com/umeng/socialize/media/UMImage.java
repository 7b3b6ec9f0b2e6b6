// Stand-in for Umeng share's image media com.umeng.socialize.media.UMImage (not served by any
// registry): keeps the image url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
