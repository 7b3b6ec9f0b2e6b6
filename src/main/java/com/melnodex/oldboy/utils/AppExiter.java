/*
 * A lazily created singleton whose exitApp cancels the media notification, finishes the main
 * activity and then kills the current process. If any step throws, the later steps are skipped and
 * the stack trace is printed.
 */
package com.melnodex.oldboy.utils;

import android.content.Context;

import com.melnodex.oldboy.ui.utils.MediaNotificationController;
import com.melnodex.oldboy.ui.view.MainActivity;

public class AppExiter {
    private static Context appContext;
    private static AppExiter instance;

    private AppExiter() {
    }

    public static AppExiter getInstance(Context context) {
        if (instance == null) {
            instance = new AppExiter();
            // Only the context from the first call is kept; later calls return the same instance
            // and ignore their argument.
            appContext = context;
        }
        return instance;

    }

    /**
     * 关闭当前Activity并退出进程
     */
    public void exitApp() {
        try {
            MediaNotificationController.getInstance().cancelNotification();
            MainActivity.Instance.finish();
            // 完全关闭进程
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
