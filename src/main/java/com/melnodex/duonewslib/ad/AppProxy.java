package com.melnodex.duonewslib.ad;

import com.melnodex.duonewslib.bean.HotWordBean;

import java.util.List;

/**
 * Callbacks of the news library into its host app.
 */
public interface AppProxy {

    void pausePlayback();

    /**
     * A fresh ad for the news list, or null.
     */
    AdItem getAdData();

    void onArticleClick(String title, String url, String category);

    List<HotWordBean> getHotWords();
}
