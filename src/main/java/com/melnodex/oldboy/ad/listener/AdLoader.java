/*
 * Common operations for an ad source: loading with or without a size, showing in a container or on
 * its own, pause, resume and destroy, state queries, and access to the loaded FeedAd.
 */
package com.melnodex.oldboy.ad.listener;

import android.app.Activity;
import android.view.ViewGroup;

import com.melnodex.oldboy.ad.source.FeedAd;

public interface AdLoader {
    boolean showInContainer(Activity activity, ViewGroup container, AdEventListener listener);

    boolean showInContainerWithSize(Activity activity, ViewGroup container, int adWidth, int adHeight, AdEventListener listener);

    void show(Activity activity, AdEventListener listener);

    void loadWithSize(Activity activity, int adWidth, int adHeight);

    void load(Activity activity);

    void resume();

    void pause();

    void destroy();

    boolean isReady();

    boolean isLoaded();

    boolean isFullScreenReady();

    boolean isShowing();

    FeedAd getAd();
}
