/*
 * Lazily inflated top-bar layout that sends clicks to its TopPlugin and gets its text, title and
 * enabled state from it. onInflate caches the title, speed, quality and back views and registers
 * this view as the click listener for speed and quality. The back button gets its own listener in
 * updateBackButton. Methods that touch views need inflation first: setTitle and updateBackButton
 * check for it, setQualityEnabled does not.
 */
package com.youku.cloud.player.controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.cloud.player.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class TopView extends LazyInflatedView implements View.OnClickListener{
    TopPlugin plugin;
    private TextView titleText;
    private TextView speedButton;
    private TextView qualityButton;
    /**
     * Captured at inflation so that enabling quality again restores the layout's own colors.
     */
    private ColorStateList qualityTextColors;
    private View backButton;

    public TopView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerName) {
        super(context, layerManager, layerName, R.layout.full_player_top_view);
    }

    public void setQualityText(String text) {
        setText(qualityButton, text);
    }

    public void setSpeedText(String text) {
        setText(speedButton, text);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the cached views; clicks from any other view are ignored.
        if(v == backButton) {
            plugin.onBackClick();
        }else if(v == speedButton){
            plugin.toggleSpeed();
        }else if(v == qualityButton){
            plugin.showQualityPanel();
        }
    }

    @Override
    protected void onInflate(View rootView) {
        titleText = (TextView) rootView.findViewById(R.id.player_top_view_title);

        backButton = rootView.findViewById(R.id.back_btn);
        updateBackButton();

        speedButton = (TextView) rootView.findViewById(R.id.plugin_beisu_btn);
        speedButton.setOnClickListener(this);

        qualityButton = (TextView) rootView.findViewById(R.id.plugin_quality_btn);
        qualityButton.setOnClickListener(this);
        // Made visible on every inflation.
        qualityButton.setVisibility(View.VISIBLE);
        qualityTextColors = qualityButton.getTextColors();
    }

    public void setQualityEnabled(boolean enabled){
        qualityButton.setClickable(enabled);
        if(enabled){
            qualityButton.setTextColor(qualityTextColors);
        }else{
            // Disabled quality gets fixed opaque grey text and, from the line above, stops taking
            // clicks.
            qualityButton.setTextColor(0xFF999999);
        }
    }

    public void setPlugin(TopPlugin plugin) {
        this.plugin = plugin;
    }

    public void updateBackButton(){
        if(!isInflated())
            return;
        // The back button is shown unless the player extras set "backButtonVisibility" to
        // false.
        boolean back_btn_visible = plugin.getPlayerContext().getExtras().getBoolean("backButtonVisibility", true);
        if(back_btn_visible) {
            backButton.setOnClickListener(new BackClickListener(this));
            backButton.setVisibility(View.VISIBLE);
        }else{
            backButton.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if(!isInflated())
            return;
        titleText.setText(title);
    }

    public void setSpeedVisible(boolean visible){
        setVisibility(speedButton, visible? View.VISIBLE : View.GONE);
    }
}
