/*
 * Singleton that answers MainThreadProvider from the main Looper: the thread id is looked up on
 * each call, while the Handler is created once when the class loads.
 */
package shared.core.app;

import android.os.Handler;
import android.os.Looper;

import app.threads.MainThreadProvider;

/**
 * The app's main thread and a Handler on it.
 */
public class AppContext implements MainThreadProvider {

    private static final AppContext instance = new AppContext();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public long getMainThreadID() {
        return Looper.getMainLooper().getThread().getId();
    }

    @Override
    public Handler getMainThreadHandler() {
        return mainHandler;
    }
}
