/*
 * Supplies the news library with host-app behavior. It pauses audio playback, turns AdManager's
 * current news ad into a NewsBean entry, and logs article clicks with an asynchronous JSON post.
 * getHotWords returns null.
 */
package com.melnodex.oldboy.newsbridge;

import com.melnodex.duonewslib.bean.HotWordBean;
import com.melnodex.duonewslib.bean.NewsBean;
import com.melnodex.duonewslib.ad.AdItem;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.HashMap;
import java.util.List;

public class AppProxy implements com.melnodex.duonewslib.ad.AppProxy {
    private static final String TAG = "AppProxy";

    @Override
    public void pausePlayback() {
        PlaybackManager.getAudioController().pause();
    }

    private FeedAd currentAd() {
        return AdManager.getInstance().getNewsAd();
    }

    @Override
    public AdItem getAdData() {
        // Returns null when AdManager has no news ad, so no ad entry is produced.
        final FeedAd ad = currentAd();
        if (ad != null) {
            NewsBean.DataBean data = new NewsBean.DataBean();
            data.setCoverMode(1);
            data.setAd(true);
            // The ad's app id goes into the title field and its title into the abstract field,
            // with a fixed label and cover mode 1.
            data.setTitle(ad.getAppId());
            data.setLabel("广告");
            data.setAbstractX(ad.getTitle());
            data.setCoverImage(ad.getImageUrl());
            // One timestamp feeds both fields: the group id in milliseconds and the publish time
            // in whole seconds, so 12345678 ms gives 12345.
            long t = System.currentTimeMillis();
            data.setGroupId(t);
            data.setPublishTime((int) (t / 1000));
            data.setAdEvent(new AdEventAdapter(this, ad));
            return data;
        }
        return null;
    }

    @Override
    public void onArticleClick(String label, String url, String category) {
        // If any of the three values is empty according to StringUtils2.isEmpty, nothing is sent.
        if (StringUtils2.isEmpty(label) || StringUtils2.isEmpty(url)
                || StringUtils2.isEmpty(category)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("title", label);
        map.put("url", url);
        map.put("category", category);

        RequestFactory.jsonRequest().asyncJsonPost(
                ApiUrls.logNewsLoad(),
                map,
                false);
    }

    @Override
    public List<HotWordBean> getHotWords() {
        return null;
    }

}
