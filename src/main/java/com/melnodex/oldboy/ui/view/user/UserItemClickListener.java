package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.data.bean.UserBean;

/**
 * Item click handler for UserFollowFrg's list that casts the tapped adapter item to UserBean and
 * opens UserDetailActivity for it from the fragment's host activity.
 */
class UserItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final UserFollowFrg frg;

    UserItemClickListener(UserFollowFrg frg) {
        this.frg = frg;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast expects the adapter to hold UserBean items; any other type throws
        // ClassCastException.
        UserBean userBean = (UserBean) adapter.getItem(position);
        UserDetailActivity.start(frg.getHostActivity(), userBean);
    }
}
