// View of the video platform SDK's player2 (small and real): the subtitle line at the bottom of the video, larger in full screen.
package com.youku.player2.plugin.baseplayer.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.oneplayer.PlayerContext;
import com.youku.uplayer.AssSubtitle;

public class SubtitleView extends TextView implements SubtitleController {

    public SubtitleView(Context context, PlayerContext playerContext) {
        super(context);
        setTextColor(Color.WHITE);
        setShadowLayer(2, 1, 1, Color.BLACK);
        setGravity(Gravity.CENTER);
        setFullScreen(false);
    }

    @Override
    public void attachTo(ViewGroup container) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = 24;
        container.addView(this, params);
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setSubtitle(AssSubtitle subtitle) {
        setText(subtitle == null ? "" : subtitle.text);
    }

    @Override
    public void setFullScreen(boolean fullScreen) {
        setTextSize(fullScreen ? 20 : 14);
    }

    @Override
    public void release() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
