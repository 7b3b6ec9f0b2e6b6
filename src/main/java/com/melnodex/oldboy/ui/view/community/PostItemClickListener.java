/*
 * Item-click listener that PostListFrg registers on its list adapter. It keeps the fragment so it
 * can reach its posts list, which is null after the fragment's onDestroy.
 */
package com.melnodex.oldboy.ui.view.community;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class PostItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final PostListFrg fragment;

    PostItemClickListener(PostListFrg fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (fragment.posts != null) {
            fragment.posts.size();
        }
    }
}
