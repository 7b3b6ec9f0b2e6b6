/*
 * Full-screen page for a Youku short-video ad, built from a CommonBean passed through the Intent
 * extras. For "end" ad types the page hides the toolbar and autoplays the ad video above a web
 * view. Other types show only the toolbar and the web view. The web view always loads the ad's
 * target URL, and an error layout is inflated lazily when the page's listeners ask for it. On
 * destroy the web view is released and detached, and end-type ads report a close statistic.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;

import com.melnodex.duonewslib.widget.LoadingWebView;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.thirdparty.youku.YoukuStats;
import com.melnodex.oldboy.thirdparty.youku.YoukuVideoTypes;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.video.SimpleMvPlayer;

public class YkShortAdActivity extends BaseActivity {
    private SimpleMvPlayer player;
    private RelativeLayout toolbarLayout;
    private FrameLayout videoContainer;

    /**
     * Package-visible so the helper download and web listeners, which get this activity, can reach
     * the web view and error layout.
     */
    LoadingWebView webView;
    FrameLayout errorLayout;

    CommonBean adBean;

    /**
     * Must run after webView is found in initView, since it calls methods on it.
     */
    private void initWebView() {
        webView.init();

        webView.setDownloadListener(new YkShortAdDownloadListener(this));
        webView.setClientProxy(new YkShortAdWebViewListener(this));
    }

    /**
     * The ViewStub can be inflated only once, so the null check ensures that the inflate and
     * click-listener setup happen on the first call only. Later calls just make the existing
     * layout visible again.
     */
    final void showErrorLayout() {
        if (null == errorLayout) {
            final ViewStub vs = findViewById(R.id.news_detail_error_layout);
            final View parent = vs.inflate();
            errorLayout = parent.findViewById(R.id.error_layout);
            errorLayout.setOnClickListener(new YkShortAdClickListener(this));
        }
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress() returns true when the player consumed the back press, for example by
        // leaving full screen, so the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The web view is released and removed from its parent before the reference is
            // dropped, so the view tree no longer holds it.
            webView.release();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (null != parent) {
                parent.removeView(webView);
            }
            webView = null;
        }
        // The 1004 event is reported only for end-type ads, the same types that autoplay a video
        // in initView.
        if (adBean != null && YoukuVideoTypes.isEndType(adBean.mYkAdType)) {
            YoukuStats.reportEvent1004(adBean.mYkVideoUrl);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any playing Jzvd video is stopped when the page is paused.
        Jzvd.releaseAllVideos();
    }

    /**
     * The ad bean travels as Bundle extras and is rebuilt in initView with
     * CommonBean.getBeanFmBundle.
     */
    public static void start(Activity activity, CommonBean adBean) {
        Intent intent = new Intent(activity, YkShortAdActivity.class);
        if (adBean != null) {
            intent.putExtras(adBean.toBundle());
        }

        activity.startActivity(intent);
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youku_ad_show;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // adBean is read here and dereferenced below without a null check, so callers are
            // expected to start this activity with a non-null bean.
            adBean = CommonBean.getBeanFmBundle(intent.getExtras());
        }
        webView = findViewById(R.id.webView);
        player = findViewById(R.id.video);
        videoContainer = findViewById(R.id.video_container);
        toolbarLayout = findViewById(R.id.toolbar_layout);

        findViewById(R.id.iv_left_btn).setOnClickListener(v -> finish());
        findViewById(R.id.video_back).setOnClickListener(v -> finish());

        // End-type ads swap the toolbar for the video container and start playback immediately.
        // All other types show the toolbar and keep the video container hidden.
        if (YoukuVideoTypes.isEndType(adBean.mYkAdType)) {
            toolbarLayout.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            player.setUp(adBean.mYkVideoUrl, "");
            player.startVideo();
        } else {
            toolbarLayout.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
        }

        // 播放器播放事件监听
        player.setUiListener(new YkShortAdPlayerListener(this));

        // The web view is set up before loadUrl, so its listeners are in place for the first page
        // load.
        initWebView();
        webView.loadUrl(adBean.mYkTUrl);
    }

    @Override
    protected void initEvents() {
    }
}
