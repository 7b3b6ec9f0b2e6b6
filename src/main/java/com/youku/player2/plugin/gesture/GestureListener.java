/*
 * Turns GestureDetector callbacks into GestureView state and GesturePlugin calls. The gesture type
 * stored on the view is reset to -1 on each down. The first scroll fixes it as 1 for horizontal, 3
 * for vertical on the right half or 2 for vertical on the left half, and it stays fixed for the
 * rest of that touch. GestureView later reads it on finger up to end the scroll.
 */
package com.youku.player2.plugin.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.youku.player.log.PlayerLogger;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final GestureView gestureView;

    GestureListener(GestureView gestureView) {
        this.gestureView = gestureView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        gestureView.gestureType = -1;
        // Returning true on down is what makes GestureDetector go on to report the scroll and tap
        // callbacks for this touch.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        PlayerLogger.debug("GestureView", "GestureListener.onSingleTapUp()");
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        PlayerLogger.debug("GestureView", "GestureListener.onSingleTapConfirmed()");
        // Fires only after the detector rules out a double tap.
        gestureView.gesturePlugin.notifySingleTap();
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        PlayerLogger.debug("GestureView", "GestureListener.onDoubleTap");
        // notifyDoubleTap currently always returns false, so the superclass result is returned.
        if (gestureView.gesturePlugin.notifyDoubleTap()) {
            return true;
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (gestureView.gestureType == -1) {
            // Example: distanceX 12 and distanceY 3 give horizontal type 1; equal distances count
            // as vertical.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                gestureView.gestureType = 1;
                gestureView.gesturePlugin.notifyScrollStart(gestureView.gestureType);
            } else {
                // Uses the start point of the gesture: with a 1080 px wide view, a touch at x 700
                // is past 540 and becomes type 3.
                if (e1.getX() > gestureView.getInflatedView().getWidth() / 2) {
                    gestureView.gestureType = 3;
                    gestureView.gesturePlugin.notifyScrollStart(gestureView.gestureType);
                } else {
                    gestureView.gestureType = 2;
                    gestureView.gesturePlugin.notifyScrollStart(gestureView.gestureType);
                }
            }
        }

        // The axis is chosen by type and the float distance is truncated, so -7.6 becomes -7.
        // Distances are the previous minus the current position, so moving right gives a negative
        // distanceX.
        int delta = (int) (gestureView.gestureType == 1 ? distanceX : distanceY);
        gestureView.gesturePlugin.notifyScroll(gestureView.gestureType, delta);
        return true;
    }

}
