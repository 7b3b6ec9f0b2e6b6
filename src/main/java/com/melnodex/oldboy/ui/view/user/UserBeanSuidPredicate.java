package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.data.bean.UserBean;

import lib.core.common.callback.Predicate;

/**
 * Predicate that accepts a UserBean exactly when its getSuid() value equals targetBean's under ==;
 * it holds the UserFollowFrg that created it.
 */
class UserBeanSuidPredicate implements Predicate<UserBean> {

    final UserFollowFrg frg;
    final UserBean targetBean;

    UserBeanSuidPredicate(UserFollowFrg frg, UserBean targetBean) {
        this.frg = frg;
        this.targetBean = targetBean;
    }

    @Override
    public boolean accept(UserBean userBean) {
        return userBean.getSuid() == targetBean.getSuid();
    }
}
