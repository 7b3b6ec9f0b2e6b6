/*
 * Permission callback for playing a downloaded video. When access is granted, it passes the bean's
 * mUrl to the activity's youkuPlayer.playLocalVideo. When access is denied, it only shows a short
 * toast saying storage permission is needed to play.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class VideoPlayDownloadPermissionCallback implements PermissionHelper.PermissionCallback {
	final VideoPlayActivity activity;

	/**
	 * Captured at construction; only its mUrl is read, and only after permission is granted.
	 */
	final CommonBean bean;

	VideoPlayDownloadPermissionCallback(
				VideoPlayActivity activity,
				CommonBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onDenied(List<String> paramList, boolean paramBoolean) {
		CustomToast.showShort("需要获取到手机存储权限才可以播放");
	}

	@Override
	public void onGranted(List<String> paramList, boolean paramBoolean) {
		activity.youkuPlayer.playLocalVideo(bean.mUrl);
	}
}
