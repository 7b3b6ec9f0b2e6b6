// Stand-in for the video platform SDK's com.youku.player.log.LogInterface (small and real): the log sink PlayerLogger writes through.
package com.youku.player.log;

interface LogInterface {
    int debug(String tag, String msg);

    int error(String tag, String msg);

    int verbose(String tag, String msg);

    int errorWithThrowable(String tag, String msg, Throwable th);

    int debugWithThrowable(String tag, String msg, Throwable th);
}
