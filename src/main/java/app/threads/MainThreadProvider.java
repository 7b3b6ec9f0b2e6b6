/*
 * Declares two accessors: a thread ID as long and a Handler.
 */
package app.threads;

import android.os.Handler;

/**
 * 提供主线程的线程ID及其 Handler。
 */
public interface MainThreadProvider {
    public long getMainThreadID();

    public Handler getMainThreadHandler();
}
