/*
 * Shows a quality picker when the change_quality_show event arrives, fills it from the current
 * video info, and switches the player to the item the view reports back through selectQuality. The
 * constructor makes this plugin the view's listener and registers it on the event bus, so the bus
 * handlers and the view's click path share the one qualityView. A back press, or a move to screen
 * mode 0, while the picker is open hides it.
 */
package com.youku.player2.plugin.changequality;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.player2.animation.QualityListFactory;
import com.youku.player2.data.QualityItem;
import com.youku.playerservice.PlayerCore;

import java.util.List;

public class ChangeQualityPlugin extends AbsPlugin implements OnInflateListener {
	public PlayerCore playerService;

	private ChangeQualityView qualityView;
	public ChangeQualityPlugin(PlayerContext playerContext, PluginConfig config) {
		super(playerContext, config);
		playerService = mPlayerContext.getPlayer();
		qualityView = new ChangeQualityView(playerContext.getContext(),playerContext.getLayerManager(),mLayerId);
		qualityView.setListener(this);
		this.mAttachToParent = true;
		mPlayerContext.getEventBus().register(this);
	}


	public void requestShowControl () {
		mPlayerContext.getEventBus().post(new Event("kubus://player/request/show_control"));
	}

	/**
	 * Does nothing while the player has no video info, leaving the view with whatever list it
	 * already holds.
	 */
	public void refreshQualityList() {
		if (playerService.getVideoInfo() != null) {
			List<QualityItem> list = QualityListFactory.createQualityList(playerService.getVideoInfo());
			qualityView.updateQualities(list);
		}

	}

	/**
	 * The event is released only when this handler actually closed the picker; a back press with
	 * the picker hidden is left untouched.
	 */
	@Subscribe(eventType = "kubus://activity/notification/on_activity_back_press", priority = 440, threadMode = ThreadMode.POSTING)
	public void onBackPressed(Event event) {
		if (this.qualityView.isShow()){
			qualityView.hide();
			mPlayerContext.getEventBus().release(event);
		}
	}

	@Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed",priority = 1,threadMode = ThreadMode.POSTING)
	public void onScreenModeChange(Event event) {
		// Unboxes event.data directly, so the event must carry a non-null Integer.
		int mode = (Integer)event.data;
		if (mode == 0 && qualityView.isShow()) {
			qualityView.hide();
			requestShowControl();
		}
	}

	@Subscribe(eventType = "kubus://function/notification/change_quality_show",priority = 1,threadMode = ThreadMode.POSTING)
	public void show(Event event) {
		// The view is shown before the list is refreshed because updateQualities needs the
		// adapter, which the view creates only in onInflate.
		qualityView.show();
		refreshQualityList();
	}

	public void selectQuality(QualityItem item) {
			// Passes true as the second argument to changeQuality, then closes the picker; the
			// item comes from ChangeQualityView.onItemClick.
			playerService.changeQuality(item.getQuality(), true);
			qualityView.hide();
	}

	@Override
	public void onInflate() {

	}
}
