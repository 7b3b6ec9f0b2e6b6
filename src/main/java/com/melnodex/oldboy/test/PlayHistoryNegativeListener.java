package com.melnodex.oldboy.test;

import android.content.DialogInterface;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.data.CommonBean;

/**
 * The play-history hint of the review list: once answered it is not shown again, and the video
 * plays.
 */
class PlayHistoryNegativeListener implements DialogInterface.OnClickListener {
    final VideoListAdapter adapter;
    final CommonBean bean;
    final int position;

    PlayHistoryNegativeListener(VideoListAdapter adapter, CommonBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ShareLogger.putBoolean("key_play_history", true);
        adapter.playVideo(bean, position);
    }
}
