/*
 * Controls whether the player's control layer is shown, storing that state as a sticky
 * notify_control_show_change event with Boolean data. Showing posts true and starts a 5000 ms
 * auto-hide through one Handler, and each new schedule cancels the previous one, so only the
 * latest timer counts. Toggle and new-request handling read the sticky event back to learn the
 * current state. In DLNA mode controls are shown with no timer and taps are ignored, and while the
 * screen is locked show requests are dropped.
 */
package com.youku.player2.plugin.playercontrolmanager;

import android.os.Handler;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;

/**
 * 处理所有控制层的显示隐藏
 *
 */
public class PlayerControlManagerPlugin extends AbsPlugin {

	/**
	 * Holds only the auto-hide runnables, so removeCallbacksAndMessages(null) cancels exactly
	 * those.
	 */
	private Handler handler;
	public PlayerControlManagerPlugin(PlayerContext context, PluginConfig pluginConfig) {
		super(context, pluginConfig);
		
		this.getPlayerContext().getEventBus().register(this);
		this.mAttachToParent = true;
		
		handler = new Handler();
	}
    
    @Subscribe(eventType = { "kubus://player/request/show_control_continue"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void continueShowControl(Event event) {
    	// Restarts the 5-second countdown without posting a new show event.
    	scheduleAutoHide();
    }
	
	/**
	 * 显示控制层
	 */
	public void showControls() {
		Event event = new Event("kubus://player/notification/notify_control_show_change");
		event.data = true;
		// Posted sticky so toggleControl, onNewRequest and late subscribers can read the current
		// visibility.
		mPlayerContext.getEventBus().postSticky(event);
		
		scheduleAutoHide();
	}

	/**
	 * 隐藏控制层
	 */
	public void hideControls() {
		Event event = new Event("kubus://player/notification/notify_control_show_change");
		event.data = false;
		mPlayerContext.getEventBus().postSticky(event);
	}

    @Subscribe(eventType = { "kubus://player/request/hide_control"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void hideControl(Event event) {
		hideControls();
	}
    
    protected void scheduleAutoHide() {
    	// Cancelling first keeps repeated shows from stacking timers that would hide the controls
    	// early.
    	handler.removeCallbacksAndMessages(null);
		// In DLNA mode no timer is set, so controls stay shown until something hides them.
		if (!ModeManager.isDlna(mPlayerContext)) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hideControls();
				}
			}, 5000);
		}
    }

    @Subscribe(eventType = { "kubus://dlna/notification/on_dlna_mode_change"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onDlnaModeChange(Event event) {
		Boolean isDlna = (Boolean) event.data;
		if (isDlna) {
			// Entering DLNA cancels any pending hide before showing; leaving DLNA does nothing
			// here.
			handler.removeCallbacksAndMessages(null);
			showControls();
		}
	}
	
    @Subscribe(eventType = { "kubus://gesture/notification/on_gesture_single_tap"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onGestureSingleTap(Event event) {
		toggleControl();
	}

    @Subscribe(eventType = { "kubus://player/notification/on_new_request"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onNewRequest(Event event) {
		Event stickyEvent = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/notify_control_show_change");
		if (stickyEvent != null) {
			Boolean isShown = (Boolean) stickyEvent.data;
			if (isShown)
				hideControls();
		}
	}
    
    @Subscribe(eventType = { "kubus://player/notification/on_real_video_start"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void onRealVideoStart(Event event){
    	// Goes through the bus rather than calling showControls, so showControl's lock-screen
    	// check applies.
    	getPlayerContext().getEventBus().post(new Event("kubus://player/request/show_control"));
    }

    @Subscribe(eventType = { "kubus://player/notification/on_screen_lock_state_changed"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onScreenLockStateChange(Event event) {
		// Locking hides the controls; unlocking shows them and restarts the auto-hide timer.
		if ((Boolean) event.data)
			hideControls();
		else
			showControls();
	}

    @Subscribe(eventType = { "kubus://player/notification/on_ad_play_start"}, threadMode = ThreadMode.POSTING, priority = 1)
	public void onStartPlayAD(Event event) {
		// Any pending auto-hide timer keeps running and would only post false again.
		hideControls();
	}
    
    @Subscribe(eventType = { "kubus://player/request/show_control"}, threadMode = ThreadMode.POSTING, priority = 1)
    public void showControl(Event event) {
    	// While the screen is locked, show requests are dropped.
    	if (ModeManager.isLockScreen(getPlayerContext()))
			return;
    	showControls();
    }
	/**
	 * 切换控制层显隐
	 */
	public void toggleControl() {
		if (ModeManager.isDlna(mPlayerContext))
			return;
		// A missing sticky event counts as hidden, so the first tap shows the controls.
		boolean isShow = false;
		Event stickyEvent = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/notify_control_show_change");
		if (stickyEvent != null) {
			Boolean isChown = (Boolean) stickyEvent.data;
			if (isChown)
				isShow = true;
		}
		if (isShow) {
			hideControls();
		} else {
			showControls();
		}
	}

}
