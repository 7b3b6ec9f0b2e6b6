/*
 * Maps back actions and scale gestures to screen-mode changes for the player. Both the player back
 * click and the activity back press run syncScreenMode, which reads the last sticky screen-mode
 * event: mode 0 finishes the activity, while modes 1 and 2 drop back to mode 0. A scale gesture
 * that ends with true switches to mode 1, otherwise to mode 0.
 */
package com.youku.openplayerbase.plugin.screenmode;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;

public class ScreenModePlugin extends AbsPlugin {

	public ScreenModePlugin(PlayerContext context, PluginConfig config) {
		super(context, config);

		mAttachToParent = true;
		getPlayerContext().getEventBus().register(this);
	}

	/**
	 * 返回关闭页面
	 */
	@Subscribe(eventType = { "kubus://player/notification/on_player_back_click" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void back(Event event) {
		syncScreenMode();
	}

	public void syncScreenMode() {
		if (!isActive())
			return;

		// 没有屏幕模式的粘性事件时按模式 0 处理
		Event event = getPlayerContext().getEventBus().getStickyEvent("kubus://player/notification/on_screen_mode_changed");
		if (null != event) {
			// Example: a sticky event holding 2 leads to changeScreenMode with 0 and the activity
			// stays open, while one holding 0 finishes it.
			applyScreenMode((Integer) event.data);
		} else {
			applyScreenMode(0);
		}
	}

	/**
	 * 获取返回键事件
	 */
	@Subscribe(eventType = { "kubus://activity/notification/on_activity_back_press" }, threadMode = ThreadMode.POSTING, priority = 25)
	public void onBackPressed(Event event) {
		syncScreenMode();
		if (!isActive())
			return;

		// Runs only while the plugin is active, after syncScreenMode above has already applied the
		// back action, which may have finished the activity.
		mPlayerContext.getEventBus().release(event);
	}

	/**
	 * 手势缩放结束时切换屏幕模式
	 */
	@Subscribe(eventType = { "kubus://gesture/notification/on_gesture_scale_end" }, priority = 1, threadMode = ThreadMode.POSTING)
	public void onGestureScaleEnd(Event event) {
		boolean isFullScreen = (boolean) event.data;
		if (isFullScreen) {
			ModeManager.changeScreenMode(mPlayerContext, 1);
		} else {
			ModeManager.changeScreenMode(mPlayerContext, 0);
		}
	}

	public void applyScreenMode(int mode) {
		switch (mode) {
		case 0:
			getPlayerContext().getActivity().finish();
			break;
		case 1:
		case 2:
			ModeManager.changeScreenMode(mPlayerContext, 0);
			break;
		}
	}
}
