/*
 * Builds its content in code rather than from a layout: a single WebView with JavaScript on,
 * loaded in onCreate from the intent extras. Back steps through the page history, and the WebView
 * is destroyed together with the activity.
 */
package com.melnodex.duonewslib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.ad.AppProxy;

/**
 * Shows one article (extra "article_url") in a WebView; for a video article the host's playback
 * is paused first.
 */
public class NewsDetailActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        AppProxy proxy = DuoNewsLib.getInstance().getAppProxy();
        // Playback is paused only when the extra is true and an AppProxy is registered; without
        // one the article simply loads.
        if (getIntent().getBooleanExtra("has_video", false) && proxy != null) {
            proxy.pausePlayback();
        }
        webView.loadUrl(getIntent().getStringExtra("article_url"));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; only at the first page does it close the
        // activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
