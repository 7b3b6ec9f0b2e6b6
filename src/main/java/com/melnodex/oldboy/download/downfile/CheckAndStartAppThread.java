/*
 * Waits on a background thread for a package to be installed, then opens its launch activity and
 * sends an analytics event. A static set shared by all instances, used under its own lock, lets
 * only one thread poll a given package name at a time.
 */
package com.melnodex.oldboy.download.downfile;

import android.content.Intent;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.utils.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;

public class CheckAndStartAppThread extends Thread {

	private String mPackageName;
	private static HashSet<String> mRunning = new HashSet<>();
	private static final String TAG = CheckAndStartAppThread.class
			.getSimpleName();

	public CheckAndStartAppThread(String packageName) {
		mPackageName = packageName;
		DebugLog.info(TAG, "create new thread.");
	}

	@Override
	public void run() {
		synchronized (mRunning) {
			if (mRunning.contains(mPackageName)) {
				DebugLog.info(TAG, "same task exists! return!");
				return;
			}
			mRunning.add(mPackageName);
		}
		DebugLog.info(TAG, "new CheckAndStartAppThread starts!");

		int count = 0;
		// Each check that fails sleeps one second, so 120 checks give up after about two minutes.
		// An interrupt is only printed and still counts as a check.
		while (count < 120) {

			if (!DeviceUtils.isPackageInstalled(mPackageName)) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				count++;
				DebugLog.info(TAG, "check " + count + "times");
			} else {
				Intent openAPP = App.getInstance().getPackageManager()
						.getLaunchIntentForPackage(mPackageName);
				if (openAPP != null) {
					App.getInstance().startActivity(openAPP);
				}

				HashMap<String, String> map = new HashMap<>();
				map.put("status", "activated");
				map.put("name", mPackageName);
				MobclickAgent.onEvent(App.getInstance(),
						"EVENT_DOWNLOAD_APP", map);
				break;
			}
		}
		// Removal runs whether the app launched or polling timed out, so a later thread for the
		// same package can poll again.
		synchronized (mRunning) {
			mRunning.remove(mPackageName);
		}
	}
}
