package com.melnodex.oldboy.test;

import com.melnodex.oldboy.data.CommonBean;

/**
 * The play-history hint of the review list: "ignore" answers it as "confirm" does (the hint is not
 * shown again, and the video plays).
 */
class PlayHistoryNegativeListener extends PlayHistoryPositiveListener {

    PlayHistoryNegativeListener(VideoListAdapter adapter, CommonBean bean, int position) {
        super(adapter, bean, position);
    }
}
