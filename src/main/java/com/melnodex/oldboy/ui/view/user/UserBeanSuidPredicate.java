package com.melnodex.oldboy.ui.view.user;

import com.melnodex.oldboy.data.bean.UserBean;

import common.func.core.base.Predicate;

class UserBeanSuidPredicate implements Predicate<UserBean> {

    final UserFollowFrg frg;
    final UserBean targetBean;

    UserBeanSuidPredicate(UserFollowFrg frg, UserBean targetBean) {
        this.frg = frg;
        this.targetBean = targetBean;
    }

    @Override
    public boolean test(UserBean userBean) {
        return userBean.getSuid() == targetBean.getSuid();
    }
}
