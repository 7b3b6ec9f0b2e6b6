// Glue of the video platform SDK's player2 (small and real): a touch on the quality panel outside the list closes it.
package com.youku.player2.plugin.changequality;

import android.view.MotionEvent;
import android.view.View;

public class QualityTouchListener implements View.OnTouchListener {
    private final ChangeQualityView qualityView;

    public QualityTouchListener(ChangeQualityView qualityView) {
        this.qualityView = qualityView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            qualityView.hide();
        }
        return true;
    }
}
