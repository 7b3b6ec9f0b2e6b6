package com.melnodex.oldboy.kuaixiu;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Web page of the music-album pages (the "url" extra). Leaving it asks whether to share the album
 * first: "分享" runs the page's share script (ShareConfirmListener), "取消" steps back or closes
 * (QuitAlbumListener).
 */
public class MusicAlbumActivity extends Activity {

    public enum WEB_TYPE {
        create_album, my_album, ring_story, create_ring_story
    }

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("分享给好友吧")
                .setPositiveButton("分享", new ShareConfirmListener(this))
                .setNegativeButton("取消", new QuitAlbumListener(this))
                .show();
    }
}
