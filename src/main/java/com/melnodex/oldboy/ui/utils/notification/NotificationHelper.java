/*
 * Hands out notification builders bound to one fixed channel id, through a single shared instance.
 * On Android 8 and later, createBuilder first creates that channel if the system does not have it
 * yet; the channel is named after the app label.
 */
package com.melnodex.oldboy.ui.utils.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Notification builders on the app's notification channel (made on first use, Android 8+).
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "default";

    private static final NotificationHelper INSTANCE = new NotificationHelper();

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public NotificationCompat.Builder createBuilder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The lookup means the channel is created, at low importance, only when it is missing,
            // so repeated calls just return a builder.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_LOW));
            }
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID);
    }
}
