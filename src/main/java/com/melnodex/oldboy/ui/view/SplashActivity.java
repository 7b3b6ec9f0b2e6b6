package com.melnodex.oldboy.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.utils.PermissionHelper;

/**
 * The launcher: a splash screen that opens MainActivity once the permission step is done and no
 * splash ad is on screen.
 */
public class SplashActivity extends Activity {

    static final String TAG = "SplashActivity";

    /** Placeholder image under the splash ad. */
    View splashHolder;

    /** True while a splash ad is loading or shown (until it fails or is dismissed). */
    boolean adFinished;

    /** True once the permission request has an answer. */
    boolean adReady;

    private boolean mainStarted;

    private final Runnable startMain = new Runnable() {
        @Override
        public void run() {
            adFinished = false;
            startMainIfReady();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashHolder = findViewById(R.id.splash_holder);
        showSplashAd();
        if (UserManager.getInstance().isLoggedIn()) {
            // the launch login: refreshes the saved user's data from the server
            RequestFactory.stringRequest().asyncGet(ApiUrls.getUserInfo(UserManager.getInstance().getCurrentSuid()),
                    new LoginResponseCallback(this), error -> {
                    });
        }
        PermissionHelper.requestStorageAndPhoneState(new SplashPermissionCallback(this));
    }

    /**
     * Shows the splash ad over the splash screen when the config turns it on; SplashAdListener
     * holds the way to the main screen while it is on screen.
     */
    private void showSplashAd() {
        if (AdManager.getInstance().isSplashAdEnabled()) {
            FrameLayout container = new FrameLayout(this);
            addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // an ad slot answers with present/dismissed or failed, so it holds the main screen until then
            adFinished = AdManager.getInstance().isBaseAdEnabled();
            AdManager.getInstance().showSplashAdInView(this, container, new SplashAdListener(this));
        }
    }

    /**
     * Opens the main screen when the permission step is done and no ad is showing.
     */
    void startMainIfReady() {
        if (adReady && !adFinished && !mainStarted && !isFinishing()) {
            mainStarted = true;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Goes on to the main screen after a delay (the ad failed).
     */
    void scheduleStart(long ms) {
        App.getMainHandler().postDelayed(startMain, ms);
    }

    /**
     * The ad was dismissed: go on to the main screen.
     */
    void onWindowFocusGained() {
        adFinished = false;
        startMainIfReady();
    }

    @Override
    protected void onDestroy() {
        App.getMainHandler().removeCallbacks(startMain);
        super.onDestroy();
    }
}
