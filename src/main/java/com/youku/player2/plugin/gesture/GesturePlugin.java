/*
 * Receives classified gestures from GestureView and GestureListener. Horizontal scrolls (type 1)
 * go to a GestureSeekController. Other scrolls, taps, double taps and pinch results are posted as
 * gesture events on the bus, with scroll events carrying the type under "what". The scroll paths
 * do nothing while the player is in DLNA mode. The seek controller exists only after the view
 * inflates, which follows the show() on real video start.
 */
package com.youku.player2.plugin.gesture;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;

import java.util.HashMap;
import java.util.Map;

public class GesturePlugin extends AbsPlugin implements OnInflateListener {

    private GestureView gestureView;

    private GestureSeekController seekHelper;

    private boolean scaleEnabled = true;

    public GesturePlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        // The view calls back into this plugin for gestures and reports its inflation here, where
        // the seek controller gets created.
        gestureView = new GestureView(getPlayerContext().getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        gestureView.setGesturePlugin(this);
        gestureView.setOnInflateListener(this);
        mAttachToParent = true;
        getPlayerContext().getEventBus().register(this);
    }

    public void notifyScrollEnd(int type) {
        // In DLNA mode no scroll end is reported, matching notifyScrollStart and notifyScroll,
        // which also return early.
        if (ModeManager.isDlna(mPlayerContext)) {
            return;
        }
        // A horizontal scroll ends the seek instead of posting a scroll-end event.
        if (type == 1) {
            seekHelper.stopSeek();
            return;
        }

        if (ModeManager.isDlna(mPlayerContext))
            return;

        Event event = new Event("kubus://gesture/notification/on_gesture_scroll_end");
        Map<String, Object> params = new HashMap<String, Object>(2);
        params.put("what", type);
        event.data = params;
        mPlayerContext.getEventBus().post(event);
    }

    public void notifySingleTap() {
        mPlayerContext.getEventBus().post(new Event("kubus://gesture/notification/on_gesture_single_tap"));
    }

    @Override
    public void onInflate() {
        // The controller needs the inflated view's width for its seek scale. Touch callbacks come
        // only from the inflated view, so it is set before any scroll arrives.
        seekHelper = new GestureSeekController(this, gestureView.getInflatedView());
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        gestureView.show();
    }

    public boolean notifyDoubleTap() {
        getPlayerContext().getEventBus().post(new Event("kubus://gesture/notification/on_gesture_double_tap"));
        // Returning false lets GestureListener fall back to the detector's default double-tap
        // result.
        return false;
    }

    public void notifyScrollStart(int type) {
        if (ModeManager.isDlna(mPlayerContext)) {
            return;
        }
        if (type == 1) {
            seekHelper.startSeek();
            return;
        }

        Event event = new Event("kubus://gesture/notification/on_gesture_scroll_start");
        Map<String, Object> params = new HashMap<String, Object>(2);
        params.put("what", type);
        event.data = params;
        mPlayerContext.getEventBus().post(event);
    }

    public void notifyScaleEnd(boolean zoomin) {

        if (scaleEnabled) {
            Event event = new Event("kubus://gesture/notification/on_gesture_scale_end");
            // true means the fingers ended farther apart than they started.
            event.data = Boolean.valueOf(zoomin);
            getPlayerContext().getEventBus().post(event);
        }
    }

    public void notifyScroll(int type, float delta) {
        if (ModeManager.isDlna(mPlayerContext))
            return;

        if (type == 1) {
            seekHelper.scrollSeek(delta);
            return;
        }

        Event event = new Event("kubus://gesture/notification/on_gesture_scroll");
        Map<String, Object> params = new HashMap<String, Object>(2);
        params.put("what", type);
        // For types 2 and 3, value is the truncated vertical scroll distance; DlnaPlugin maps type
        // 3 scrolls to the projection volume.
        params.put("value", delta);
        event.data = params;
        mPlayerContext.getEventBus().post(event);
    }
}
