// Stand-in for Umeng share's com.umeng.socialize.ShareAction (not served by any registry): no
// platform app is asked; each share is recorded in `shared` and reported to the callback as a
// success. The share board (open) stands for the user picking its first platform.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    /** What was shared, oldest first. */
    public static final List<ShareAction> shared = Collections.synchronizedList(new ArrayList<ShareAction>());

    public SHARE_MEDIA platform;
    public UMWeb web;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        setPlatform(displayList[0]).share();
    }

    public void share() {
        shared.add(this);
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }
}
