/*
 * An Android Handler subclass whose handleMessage override ignores every message it receives.
 */
package com.melnodex.oldboy.download;

import android.os.Handler;
import android.os.Message;

public class DownloadHandler extends Handler {
	private int spareCount = 0;
	private int spareIndex = 0;

	@Override
	public void handleMessage(Message msg) {
	}
}
