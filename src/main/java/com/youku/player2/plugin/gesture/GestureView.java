/*
 * Provides the player's touch layer. It ignores touches with three or more pointers and handles
 * two-finger pinches itself: it records the start distance on the second finger's down and reports
 * zoom in or out on pointer up. It ends a classified scroll on finger up and passes other
 * single-finger events to a GestureDetector driven by GestureListener. touchEnabled is set on each
 * down and cleared after a pinch, so the rest of that touch skips the detector.
 */
package com.youku.player2.plugin.gesture;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

/**
 * 手势控制视图
 * 
 */
public class GestureView extends LazyInflatedView implements View.OnTouchListener {

    /**
     * Package-private so GestureListener can call the plugin directly.
     */
    GesturePlugin gesturePlugin;

    /**
     * Written by GestureListener: -1 until a scroll is classified, then 1, 2 or 3 for the rest of
     * the touch.
     */
    int gestureType;

    private GestureDetector gestureDetector;

    private boolean touchEnabled;

    public GestureView(Activity activity, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(activity, layerManager, layerId);
    }

    @Override
    public ViewPlaceholder onCreateView(Context context) {
        return new ViewPlaceholder(context, R.layout.player_gesture_view);
    }

    @Override
    protected void onInflate(View inflatedView) {
        gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
        inflatedView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int size = event.getPointerCount();
        if (size >= 3) {
            // Returning false leaves touches with three or more pointers unhandled.
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchEnabled = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a touch that became a scroll reports an end; a plain tap leaves the type at -1.
            // The up event still reaches the detector below.
            if (gestureType != -1) {
                gesturePlugin.notifyScrollEnd(gestureType);
            }
        }

        /**
         * 2个手指按下
         */
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
                && 2 == size) {
            // The action is masked because pointer down and up events also encode the pointer
            // index; the starting distance is kept for the comparison on pointer up.
            pinchStartDistance = getPinchDistance(event);
            return true;
        }

        /**
         * 1个手指离开
         */
        if (((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP &&
                2 == size)) {
            // Disabling touch keeps the lone remaining finger from being read as a scroll until
            // the next ACTION_DOWN. Example: start 200 px and end 350 px report zoom in.
            touchEnabled = false;
            gesturePlugin.notifyScaleEnd(getPinchDistance(event) > pinchStartDistance);
            return true;
        }

        /**
         * 2个手指移动
         */
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE
                && 2 == size) {
            // Two-finger moves are consumed so the detector never sees them as scrolls.
            return true;
        }

        if (!touchEnabled) {
            return false;
        }

        return gestureDetector.onTouchEvent(event);
    }

    public void setGesturePlugin(GesturePlugin plugin) {
        this.gesturePlugin = plugin;
    }

    private double pinchStartDistance;

    private double getPinchDistance(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1: offsets of 300 and 400 give 500.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }
}
