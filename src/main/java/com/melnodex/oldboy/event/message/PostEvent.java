/*
 * Event carrying a post id and its PostBean.
 */
package com.melnodex.oldboy.event.message;

import android.support.annotation.NonNull;

import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.global.AppConstants;

public class PostEvent extends BaseEvent {

    public final int postId;

    @AppConstants.Marker
    public final int postType;

    public PostBean post = null;

    public PostEvent(int postId, @NonNull PostBean post) {
        this.postId = postId;
        this.post = post;
        // The only constructor fixes postType at 1, while post stays reassignable because it is
        // not final.
        this.postType = 1;
    }
}
