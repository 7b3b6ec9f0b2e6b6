/*
 * Playback page for one Youku short video together with a list of recommended videos. initView
 * reads a CommonBean from the Intent and adds a SimpleYoukuPlayer to the normal container. It also
 * attaches an extra full-screen FrameLayout to the window's decor view and starts playback by the
 * bean's third-party id. A YkShortRecommendFrg is placed below the player. Each activity lifecycle
 * callback is forwarded to the player, and the watched progress is reported on destroy.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.thirdparty.youku.YoukuStats;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.video.SimpleYoukuPlayer;
import com.melnodex.oldboy.video.playback.ProgressListener;

public class YkShortDetailActivity extends BaseActivity {
    /**
     * fullscreenContainer is created in code and covers the whole decor view; the player is added
     * to playerContainer, from the layout.
     */
    FrameLayout playerContainer, fullscreenContainer;
    SimpleYoukuPlayer youkuPlayer;
    boolean isSetupDone = false;
    /**
     * Created together with the activity and passed to the player in initView as its UI listener.
     */
    private ProgressListener playerListener = new YkShortDetailPlayerListener(this);

    @Override
    public void onBackPressed() {
        // When the player is in full screen, back only leaves full screen and the activity stays
        // open.
        if (null != youkuPlayer && youkuPlayer.isFullScreen()) {
            youkuPlayer.exitFullScreen();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != youkuPlayer) {
            youkuPlayer.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onDestroy() {
        // Portrait orientation is requested before teardown, so leaving from landscape full screen
        // does not keep the rotated orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (null != youkuPlayer) {
            // Progress is reported only when something was played. Duration and progress are
            // divided by 1000, so 95500 and 12300 are reported as 95 and 12, which treats them as
            // milliseconds.
            if (youkuPlayer.getPlayProgress() > 0 && channelBean != null) {
                YoukuStats.reportPlayProgress(channelBean.mYkChannelKey, youkuPlayer.getDuration() / 1000,
                        youkuPlayer.getPlayProgress() / 1000, channelBean.mThirdPartyId);
            }
            youkuPlayer.destroyPlayer();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The player pauses before the activity's own onPause and resumes after super.onResume, so
        // each transition wraps the activity's callback.
        if (null != youkuPlayer) {
            youkuPlayer.pausePlayer();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != youkuPlayer) {
            youkuPlayer.resumePlayer();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != youkuPlayer) {
            youkuPlayer.startPlayer();
        }
    }

    @Override
    protected void onStop() {
        if (null != youkuPlayer) {
            // Stop halts the player before super.onStop, matching startPlayer in onStart after
            // super.onStart.
            youkuPlayer.haltPlayer();
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (null != youkuPlayer) {
            youkuPlayer.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Filled from the Intent extras in initView and may stay null. Every use below is guarded,
     * except the call that passes it to YkShortRecommendFrg.newInstance.
     */
    CommonBean channelBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            channelBean = CommonBean.getBeanFmBundle(intent.getExtras());
        }
        playerContainer = findViewById(R.id.player_container_view_normal);

        // The full-screen container is added straight to the decor view, so it sits above the
        // activity's content and fills the window.
        fullscreenContainer = new FrameLayout(this);
        ViewGroup.LayoutParams fullscreenLp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullscreenContainer.setLayoutParams(fullscreenLp);
        ((ViewGroup) getWindow().getDecorView()).addView(fullscreenContainer);

        youkuPlayer = new SimpleYoukuPlayer(this);
        // The player is attached to the activity and given its UI listener before it is added to
        // the layout and asked to play.
        youkuPlayer.attach(this);
        youkuPlayer.setUiListener(playerListener);
        ViewGroup.LayoutParams playerLp =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        youkuPlayer.setLayoutParams(playerLp);
        playerContainer.addView(youkuPlayer);
        if (null != channelBean) {
            // Playback starts by the bean's third-party id; with no bean the player stays empty.
            youkuPlayer.playVideo(channelBean.mThirdPartyId);
        }
        YkShortRecommendFrg frg = YkShortRecommendFrg.newInstance(channelBean);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, frg);
        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved.
        ft.commitAllowingStateLoss();
        // The listener is set after the commit. The commit only schedules the transaction, so the
        // fragment does not run its lifecycle before the listener is set.
        frg.setResultListener(new YkShortDetailVideoSelectListener(this));
        if (null != channelBean) {
            YoukuStats.reportPlayPageVisit(channelBean.mYkChannelKey);
        }
    }

    /**
     * The bean travels as Bundle extras and is rebuilt by CommonBean.getBeanFmBundle in initView.
     */
    public static void start(Activity activity, CommonBean bean) {
        Intent intent = new Intent(activity, YkShortDetailActivity.class);
        if (bean != null) {
            intent.putExtras(bean.toBundle());
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yk_paly;
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    @Override
    protected void initEvents() {

    }
}
