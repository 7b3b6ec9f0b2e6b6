/*
 * Connects the ad activity's LoadingWebView to its error screen: a load error calls
 * showErrorLayout, and YkShortAdClickListener later reloads the page and hides that layout. All
 * other page and custom-view events are ignored.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.view.View;
import android.webkit.WebChromeClient;

import com.melnodex.duonewslib.widget.LoadingWebView;

class YkShortAdWebViewListener implements LoadingWebView.WebViewListener {
    final YkShortAdActivity activity;
    YkShortAdWebViewListener(YkShortAdActivity activity){
        this.activity=activity;
    }
    @Override
    public void onError() {
        activity.showErrorLayout();
    }

    @Override
    public void onPageStarted() {

    }

    @Override
    public void onReceivedTitle(String title) {

    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

    }

    @Override
    public void onPageFinished() {

    }

    @Override
    public void onHideCustomView() {

    }
}
