/*
 * Supplies the vertical variant of an overscroll effect. Offsets are applied as Y translation, and
 * each state snapshot reads the view's current Y translation and height. Drags are accepted only
 * when the first pointer's motion is at least as vertical as it is horizontal.
 */
package com.melnodex.common.ui.view.effect;

import android.view.MotionEvent;
import android.view.View;

import com.melnodex.common.ui.view.overscroll.adapters.OverscrollAdapter;

public class VerticalOverscrollEffect extends OverscrollEffect {

    public VerticalOverscrollEffect(OverscrollAdapter adapter) {
        // The defaults are scaleOffset 3, strokeMultiplier 1 and velocityMultiplier -2.
        this(adapter, 3, 1, -2);
    }

    public VerticalOverscrollEffect(OverscrollAdapter adapter, float scaleOffset, float strokeMultiplier,
                                    float velocityMultiplier) {
        // The superclass takes these values in the order velocity, scale, stroke.
        super(adapter, velocityMultiplier, scaleOffset, strokeMultiplier);
    }

    @Override
    protected EffectState createState() {
        return new StartState();
    }

    @Override
    protected TouchDetector createTouchDetector() {
        return new VerticalDragDetector();
    }

    @Override
    protected void applyOffset(View v, float offset) {
        v.setTranslationY(offset);
    }

    @Override
    protected void applyOffsetWithEvent(View v, float offset, MotionEvent ev) {
        v.setTranslationY(offset);
        float y0 = ev.getY(0);
        // Every pointer is shifted by the same amount so that pointer 0 lands at y equal to
        // offset; for example, y0 120 and offset 30 give a shift of -90.
        ev.offsetLocation(0, offset - y0);
    }

    protected static class StartState extends EffectState {
        public StartState() {
            this.property = View.TRANSLATION_Y;
        }

        @Override
        protected void captureState(View v) {
            this.offset = v.getTranslationY();
            this.size = v.getHeight();
        }
    }

    protected static class VerticalDragDetector extends TouchDetector {
        @Override
        public boolean detectDrag(View v, MotionEvent ev) {
            final int historySize = ev.getHistorySize();
            // Without historical samples there is no earlier position to compare against, so no
            // drag is reported.
            if (historySize == 0) {
                return false;
            }
            float y0 = ev.getY(0);
            float hy0 = ev.getHistoricalY(0, 0);
            float x0 = ev.getX(0);
            float hx0 = ev.getHistoricalX(0, 0);
            float dy = y0 - hy0;
            float dx = x0 - hx0;
            // The check compares against the oldest sample in the batch, and a tie counts as
            // vertical. For example, a move from (50,100) to (55,112) gives dx 5 and dy 12, so
            // delta is 12 and downward is true.
            if (Math.abs(dx) > Math.abs(dy)) {
                return false;
            }
            this.startOffset = v.getTranslationY();
            this.delta = (y0 - hy0);
            this.downward = this.delta > 0;
            return true;
        }
    }
}
