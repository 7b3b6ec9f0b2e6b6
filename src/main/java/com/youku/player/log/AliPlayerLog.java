/*
 * Writes player messages at error level to TLog through AdapterForTLog, with fixed tags for
 * media-player and play-flow messages.
 */
package com.youku.player.log;

import com.taobao.tlog.adapter.AdapterForTLog;

public class AliPlayerLog {
	private static String defaultTag = "";
	
	public static void logAliMediaPlayer(String msg) {
		logError("YKPlayer.AliMediaPlayer", msg);
	}
	
	public static void logPlayFlow(String msg) {
		logError("YKPlayer.PlayFlow", msg);
	}
	public static void logError(String tag, String msg){
		AdapterForTLog.loge(tag, msg);
	}
}
