package com.melnodex.oldboy.module.contract;

import com.melnodex.oldboy.data.bean.UserBean;

/**
 * User profile page: the presenter loads a user, the view shows it.
 */
public interface UserContract {

    interface UserView {
        void onUserUpdated(UserBean data);
    }
}
