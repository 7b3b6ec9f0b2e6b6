/*
 * Draws the pre-roll ad overlay as a lazily inflated layer and wires its controls to an AdPlugin.
 * setPlugin must run before the view inflates, because onInflate calls updateButtons, which reads
 * player extras through the plugin. Each click listener receives this view. loadAdInfo and skipAd
 * both pause the player and then send an HttpClient2 request whose callback also gets this view.
 * Icon and button updates are dropped while the layout is not inflated.
 */
package com.youku.cloud.player.controls;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.cloud.base.HttpClient2;
import com.youku.cloud.module.AdConfig;
import com.youku.cloud.player.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class AdPreView extends LazyInflatedView {

    /**
     * Set through setPlugin and read by updateButtons, loadAdInfo and skipAd, so it must be
     * non-null before any of them runs.
     */
    AdPlugin plugin;

    private ImageView fullscreenButton;
    private TextView countdownText;
    private View backButton;
    /**
     * Package-visible, unlike the other view fields, and starts out selected once the layout is
     * inflated.
     */
    View volumeButton;

    public AdPreView(Context mContext, ILMLayerManager<ViewGroup> layerManager, String layer) {
        super(mContext, layerManager, layer, R.layout.ycloud_layout_ad_pre);
    }

    public void showSmallScreenIcon() {
        if (isInflated()) {
            fullscreenButton.setImageResource(R.drawable.ycloud_icon_smallscreen);
        }
    }

    public void showFullScreenIcon() {
        if (isInflated()) {
            fullscreenButton.setImageResource(R.drawable.ycloud_icon_fullscreen);
        }
    }

    final void loadAdInfo() {
        plugin.getPlayerContext().getPlayer().pause();
        try {
            // Picks the entry at the plugin's current ad index from VAL. Any exception here or in
            // the request, such as an index past the end of the list, is swallowed, and the player
            // stays paused.
            AdConfig adConfig = plugin.getAdInfo().VAL.get(plugin.getAdIndex());
            new HttpClient2(mContext).get(adConfig.CU, new AdClickCallback(this, adConfig));
        } catch (Throwable e) {
        }
    }

    final void skipAd() {
        plugin.getPlayerContext().getPlayer().pause();
        String skipUrl = "https://video-cloud.example/services/info?serid=1";
        new HttpClient2(mContext).get(skipUrl, new SkipAdCallback(this));
    }

    @Override
    protected void onInflate(View rootView) {
        backButton = rootView.findViewById(R.id.ycloud_ad_back_btn);
        rootView.setOnClickListener(new AdRootClickListener(this));

        volumeButton = rootView.findViewById(R.id.ycloud_ad_audio_vol_btn);
        volumeButton.setSelected(true);
        volumeButton.setOnClickListener(new AdVolumeClickListener(this));

        countdownText = (TextView) rootView.findViewById(R.id.ycloud_ad_countdown_txt_tv);

        rootView.findViewById(R.id.ycloud_ad_countdown_layout).setOnClickListener(new AdCountdownClickListener(this));

        fullscreenButton = (ImageView) rootView.findViewById(R.id.ycloud_ad_fullscreen_iv);
        updateButtons();
    }

    public void setPlugin(AdPlugin plugin) {
        this.plugin = plugin;
    }

    public void updateButtons() {
        if (!isInflated()) {
            return;
        }

        // Both visibility flags default to true when the extras lack the key. A hidden back button
        // is set to GONE and loses its listener, so it cannot be tapped.
        if (plugin.getPlayerContext().getExtras().getBoolean("backButtonVisibility", true)) {
            backButton.setOnClickListener(new AdBackClickListener(this));
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
            backButton.setOnClickListener(null);
        }

        if (plugin.getPlayerContext().getExtras().getBoolean("fullScreenButtonVisibility", true)) {
            fullscreenButton.setVisibility(View.VISIBLE);
            fullscreenButton.setOnClickListener(new AdFullScreenClickListener(this));
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            fullscreenButton.setVisibility(View.INVISIBLE);
            fullscreenButton.setOnClickListener(null);
        }
    }

    public void setCountdown(int countdown) {
        if (countdown >= 0) {
            String countdownStr = String.valueOf(countdown);
            // len covers only the digits, so for 15 the text becomes "15 秒" and the colour span
            // runs from index 0 to 2, leaving the unit uncoloured. A negative value leaves the
            // text unchanged.
            int len = countdownStr.length();
            countdownStr += " 秒";
            SpannableString ss = new SpannableString(countdownStr);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4222")), 0, len, 33);
            countdownText.setText(ss);
        }
    }
}
