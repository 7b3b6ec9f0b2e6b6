/*
 * Permission callback that starts the activity's playback once storage access is granted. A denial
 * only shows a short toast saying storage permission is needed to play.
 */
package com.melnodex.oldboy.ui.view;

import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class VideoPlayStoragePermissionCallback implements PermissionHelper.PermissionCallback {
	final VideoPlayActivity activity;

	VideoPlayStoragePermissionCallback(VideoPlayActivity paramVideoPlayActivity) {
		this.activity = paramVideoPlayActivity;
	}

	@Override
	public void onDenied(List<String> paramList, boolean paramBoolean) {
		CustomToast.showShort("需要获取到手机存储权限才可以播放");
	}

	@Override
	public void onGranted(List<String> paramList, boolean paramBoolean) {
		activity.startPlayback();
	}
}
