/*
 * Event carrying a follow state and the UserBean it concerns. The three constants are 1, 2 and 3,
 * and FollowType limits constructor arguments to those values for lint checks. isFollowed is true
 * only for FOLLOW. BEGIN_FOLLOW has both of FOLLOW's and CANCEL_FOLLOW's bits set, but it still
 * compares unequal to FOLLOW and so yields false.
 */
package com.melnodex.oldboy.event.message;

import android.support.annotation.IntDef;
import android.support.annotation.IntRange;

import com.melnodex.oldboy.data.bean.UserBean;

public class FollowEvent extends BaseEvent {
    public static final int FOLLOW = 0b1;

    public static final int CANCEL_FOLLOW = 0b10;

    public static final int BEGIN_FOLLOW = 0b11;

    private int type;

    private UserBean user;

    public FollowEvent(@FollowType int type, UserBean user) {
        this.type = type;
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isFollowed() {
        return type == FOLLOW;
    }

    @IntDef({
            FOLLOW,
            CANCEL_FOLLOW,
            BEGIN_FOLLOW
    })
    @IntRange(from = FOLLOW, to = BEGIN_FOLLOW)
    public @interface FollowType {
    }
}
