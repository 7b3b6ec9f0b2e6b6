/*
 * A static logging front end. Each call is gated on flags derived from one level and then
 * forwarded to the logger obtained from PlayerLogManager, with a null message replaced by an empty
 * string. The variants named "DefaultTag" log under defaultTag.
 */
package com.youku.player.log;

public class PlayerLogger {

	public static String defaultTag = "PLAYER";
	public static boolean debugEnabled;
    public static boolean errorEnabled;
    public static boolean infoEnabled;
	/**
	 * setLevel assigns only 5 or 1. Each Enabled flag is true when level exceeds that flag's
	 * threshold.
	 */
	public static int level;
    public static boolean verboseEnabled;
    public static boolean warnEnabled;

	static {
		// Runs once, when the class loads. A later change to Profile.logEnabled has no effect
		// until setLevel is called again.
		setLevel(com.youku.nativeplayer.Profile.logEnabled);
	}
	
	public static void debug(final String tag, final String msg) {
		if(debugEnabled)
		{
			PlayerLogManager.getInstance().getLogger().
			debug(tag, msg == null ? "" : msg);
		}
	}
	
	public static void debugDefaultTag(final String msg) {
		if(debugEnabled)
		{
			PlayerLogManager.getInstance().getLogger().
			debug(defaultTag, msg == null ? "" : msg);
		}
	}
	

	public static void debugWithThrowable(final String tag, final String msg, final Throwable th) {
		if(debugEnabled)
		{
			PlayerLogManager.getInstance().getLogger().
			debugWithThrowable(tag, msg == null ? "" : msg, th);
		}
	}

	public static void error(final String tag, final String msg) {
		if(errorEnabled)
		{
			PlayerLogManager.getInstance().getLogger().
			error(tag, msg == null ? "" : msg);
		}
	}
	
	

	public static void errorDefaultTag(final String msg) {
		if(errorEnabled)
		{
			PlayerLogManager.getInstance().getLogger().
			error(defaultTag, msg == null ? "" : msg);
		}
	}
	

	public static void errorWithThrowable(final String tag, final String msg, final Throwable th) {
		if(errorEnabled)
		{
			PlayerLogManager.getInstance().getLogger().
			errorWithThrowable(tag, msg == null ? "" : msg, th);
		}
	}
	

	public static void errorDefaultTagWithThrowable(final String msg, final Throwable th) {
        if(errorEnabled)
        {
			PlayerLogManager.getInstance().getLogger().
			errorWithThrowable(defaultTag, msg == null ? "" : msg, th);
		}
	}

	// level 5 enables every output, level 1 only errors
	public static void setLevel(final boolean open) {
		// With true, level is 5 and all five flags are set. With false, level is 1, so only
		// errorEnabled stays true.
		level = open == true ? 5 : 1;
		verboseEnabled = level > 4;
		debugEnabled = level > 3;
		infoEnabled = level > 2;
		warnEnabled = level > 1;
		errorEnabled = level > 0;
	}

	/**
	 * Gated on debugEnabled, not verboseEnabled. For the two levels that setLevel produces, the
	 * two flags are equal.
	 */
	public static void verbose(final String tag, final String msg) {
		if(debugEnabled)
		{
			PlayerLogManager.getInstance().getLogger().verbose(tag, msg == null ? "" : msg);
		}
	}

}
