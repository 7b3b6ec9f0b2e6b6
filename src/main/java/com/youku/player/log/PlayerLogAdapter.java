/*
 * Implements LogInterface by handing each call straight to android.util.Log and returning Log's
 * int result. Level checks and null replacement are not done here.
 */
package com.youku.player.log;

import android.util.Log;

class PlayerLogAdapter implements
		LogInterface
{
	final PlayerLogManager logger;

	PlayerLogAdapter(PlayerLogManager logger)
	{
		this.logger = logger;
	}

	@Override
	public int debug(String tag, String msg)
	{
		return Log.d(tag, msg);
	}

	@Override
	public int error(String tag, String msg)
	{
		return Log.e(tag, msg);
	}

	@Override
	public int verbose(String tag, String msg)
	{
		return Log.v(tag, msg);
	}

	@Override
	public int errorWithThrowable(String tag, String msg, Throwable th)
	{
		return Log.e(tag, msg, th);
	}

	@Override
	public int debugWithThrowable(String tag, String msg, Throwable th)
	{
		return Log.d(tag, msg, th);
	}
}
