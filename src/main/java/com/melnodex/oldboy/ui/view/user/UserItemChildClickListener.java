package com.melnodex.oldboy.ui.view.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnodex.oldboy.R;

/**
 * The cancel-follow button of a followee row asks to confirm the unfollow.
 */
class UserItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final UserFollowFrg frg;

    UserItemChildClickListener(UserFollowFrg frg) {
        this.frg = frg;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.btn_cancel_follow) {
            frg.showUnfollowDialog(position);
        }
    }
}
