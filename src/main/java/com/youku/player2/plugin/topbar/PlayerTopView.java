/*
 * Lazily inflated full-screen top bar with a back button, a speed button, a quality button and a
 * title, whose clicks go to the PlayerTopViewPlugin passed to setListener. The view references are
 * looked up in onInflate, so setTitle does nothing before inflation and the plugin fills the bar
 * again once inflation is reported.
 */
package com.youku.player2.plugin.topbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class PlayerTopView extends LazyInflatedView implements View.OnClickListener {

    private PlayerTopViewPlugin listener;
    private View backButton;
    private TextView speedButton;
    private TextView qualityButton;
    private TextView titleView;

    public PlayerTopView(Context context, ILMLayerManager<ViewGroup> layerManager, String layer) {
        super(context, layerManager, layer, R.layout.full_player_top_view);
    }

    public void setSpeedText(String text) {
        setText(speedButton, text);
    }

    public void setQualityText(String quality) {
        setText(qualityButton, quality);
    }

    public void setListener(PlayerTopViewPlugin listener) {
        this.listener = listener;
    }

    /**
     * Buttons are matched by identity, and the listener must be set before the first click or this
     * throws.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            listener.exitFullScreen();
        } else if (v == speedButton) {
            listener.toggleSpeed();
        } else if (v == qualityButton) {
            listener.showQualityList();
        }
    }

    @Override
    protected void onInflate(View view) {
        titleView = (TextView) view.findViewById(R.id.player_top_view_title);

        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        speedButton = ((TextView) view.findViewById(R.id.plugin_beisu_btn));
        speedButton.setOnClickListener(this);

        qualityButton = (TextView) view.findViewById(R.id.plugin_quality_btn);
        qualityButton.setOnClickListener(this);
        // The quality button is made visible here whatever the layout file declares.
        qualityButton.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        if (isInflated()) {
            titleView.setText(title);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden speed button takes no space in the bar.
     */
    public void setSpeedVisible(boolean visible) {
        setVisibility(speedButton, visible ? View.VISIBLE : View.GONE);
    }

}
