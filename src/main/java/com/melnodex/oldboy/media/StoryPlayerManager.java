/*
 * Keeps one shared StoryPlayerManager and a static reference to the activity it works against.
 * getInstance binds MainActivity.Instance on every call, and attachActivity binds any other
 * activity; because the field is static, the latest binding applies to every holder. The dialog
 * and toast helpers read MainActivity.Instance directly rather than the bound activity.
 */
package com.melnodex.oldboy.media;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.melnodex.base.utils.DevUtils;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.list.CommonBeanList;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;

public class StoryPlayerManager {
	private static StoryPlayerManager instance = new StoryPlayerManager();
	static Activity activity;

	public static StoryPlayerManager getInstance() {

		return attachActivity(MainActivity.Instance);
	}

	/**
	 * When the "don't keep activities" developer option is on, shows a dialog asking the user to
	 * turn it off and try playing again, with a cancel button and a button that opens developer
	 * settings, then returns false; otherwise returns true.
	 */
	private boolean checkDeveloperOption() {
		if (DevUtils.isDontKeepActivitiesEnabled()) {
			DuoDialogBuilder.create(
					MainActivity.Instance,
					R.id.common_dialog)
					.show("提示",
							"请关闭'开发者选项'中'不保留活动'功能，再尝试播放",
							new DuoDialogButton[] {
									new DuoDialogButton("取消 ", null),
									new DuoDialogButton("设置 ",
											new DevSettingsClickListener(
													StoryPlayerManager.this)) });
			return false;
		}

		return true;
	}
	private FragmentActivity getActivity() {
		return MainActivity.Instance;
	}

	public void onListItemChanged(CommonBeanList listData, int width,
			CommonBean currentInfo) {


	}

	public void onListItemSelected(CommonBeanList listData,
			CommonBean currentInfo, int position) {

	}

	private void showTrafficTip() {
		// The flag limits the toast to the first call made on a mobile network; later calls skip
		// it while the flag stays true.
		if (!AppRuntimeState.PLAY_MOBILE_TIP
				&& NetworkUtils.isMobileNetwork(MainActivity.Instance)) {
			CustomToast.showShort(AppConfig
					.getStringRes(R.string.toast_traffic_tips));
			AppRuntimeState.PLAY_MOBILE_TIP = true;
		}
	}

	/**
	 * Attach a specific activity to StoryPlayerManager.
	 * 
	 * @param activity
	 *            Activity to be attached.
	 * @return The StoryPlayerManager which attached to the parameter
	 *         {@code activity}.
	 */
	public static StoryPlayerManager attachActivity(Activity activity) {
		StoryPlayerManager.activity = activity;
		return instance;
	}

}
