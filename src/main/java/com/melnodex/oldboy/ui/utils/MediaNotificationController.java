/*
 * Keeps a single ongoing media notification in step with the audio or video player and turns its
 * button taps back into playback commands. updateNotification builds the notification and its
 * RemoteViews on the first call; later calls refresh only the title and play icon, plus the tap
 * target when the player type changed, and then post the notification under one fixed id. Each
 * button carries a broadcast that ToggleReceiver, registered in the constructor, passes to
 * handleToggleIntent for dispatch. Audio goes through PlaybackManager, while video works through
 * the running VideoPlayActivity, or, when none exists, moves the playlist and launches that
 * activity.
 */
package com.melnodex.oldboy.ui.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.ui.controller.MainController;
import com.melnodex.oldboy.ui.utils.notification.NotificationHelper;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.view.VideoPlayActivity;

import java.util.UUID;

/**
 * 媒体提示管理员
 */
public class MediaNotificationController {
    private static final String TOGGLE_ACTION = "com.melnodex.oldboy.toggle";
    private static final String FLAG_EXTRA = "com.melnodex.oldboy.flag";
    private static final String TOKEN_EXTRA = "com.melnodex.oldboy.token";
    /**
     * Random per instance and put into every button intent; handleToggleIntent ignores any
     * broadcast whose token differs, so only intents built by this controller take effect.
     */
    private final String toggleToken = UUID.randomUUID().toString();
    private static final int FLAG_PLAY_PAUSE = 1;
    private static final int FLAG_NEXT = 2;
    private static final int FLAG_CLOSE = 3;
    private final Context context;
    private BroadcastReceiver toggleReceiver;
    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;
    private static MediaNotificationController instance;

    /**
     * -1 matches no player type, so the first refresh after building replaces the content intent
     * once.
     */
    private int lastPlayerType = -1;
    private static final int NOTIFICATION_ID = 67329;

    /**
     * Uses the application object as context, so the controller holds no activity.
     */
    private MediaNotificationController() {
        toggleReceiver = new ToggleReceiver(this);
        context = App.getInstance();
        registerToggleReceiver(context);
    }

    /**
     * Lazily creates the single instance; the first call also registers the toggle receiver.
     */
    public static MediaNotificationController getInstance() {
        if (instance == null) {
            instance = new MediaNotificationController();
        }

        return instance;
    }

    /**
     * The notification takes its small icon and content intent from this builder, but its layout
     * comes from the custom RemoteViews set as contentView.
     */
    private void buildNotification() {
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = NotificationHelper.getInstance().createBuilder(context)
                .setContentIntent(createContentIntent())
                .setSmallIcon(R.drawable.app_logo_small)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .build();
        notification.contentView = buildRemoteViews(context);
    }

    // 0: audio, 1: video
    private int getPlayerType() {

        return PlaybackManager.getMediaType();
    }

    /**
     * Falls back to AppConfig.APP_NAME for an unknown player type or for a missing or empty bean
     * name.
     */
    private String getTitle() {
        String name = "";
        switch (getPlayerType()) {
            case 0:
                CommonBean bean = PlaybackManager.getAudioController().getCurrentBean();

                if (bean != null) {
                    name = bean.mName;
                }

                break;
            case 1:
                CommonBean item = PlaybackManager.getVideoController().getCurrentBean();
                if (item != null) {
                    name = item.mName;
                }

                break;

            default:
               name = AppConfig.APP_NAME;
                break;
        }

        if (TextUtils.isEmpty(name)) {
            name = AppConfig.APP_NAME;
        }

        return name;
    }

    /**
     * Calls getNext on the video playlist, if there is one, then refreshes the notification;
     * playNext uses this when no VideoPlayActivity is running.
     */
    private void playNextInPlaylist() {
        CurPlaylist list = PlaybackManager.getVideoController().getPlaylist();

        if (list != null) {
           list.getNext();
        }

        updateNotification();
    }

    private PendingIntent createContentIntent(){
        Intent intent;

        // Video playback opens the video activity, everything else the main activity.
        if (getPlayerType() == 1) {
            intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), VideoPlayActivity.class.getCanonicalName()));
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName(context.getPackageName(), MainActivity.class.getCanonicalName());
            intent.setComponent(component);
        }

        // NEW_TASK is required when starting an activity from a non-activity context; CLEAR_TOP
        // with SINGLE_TOP reuses an existing instance instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_UPDATE_CURRENT updates the extras of an existing matching PendingIntent; the two
        // targets differ by component, so they stay distinct despite sharing request code 0.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Calls getPrev on the video playlist, if there is one, then refreshes the notification;
     * playPrevious uses this when no VideoPlayActivity is running.
     */
    private void playPrevInPlaylist() {
        CurPlaylist list = PlaybackManager.getVideoController().getPlaylist();

        if (list != null) {
           list.getPrev();
        }

        updateNotification();
    }

    /**
     * VideoPlayActivity.Instance is read on each call, so null here means no video activity is
     * held at that moment.
     */
    private VideoPlayActivity getVideoPlayer() {
        return VideoPlayActivity.Instance;
    }

    private void startVideoActivity() {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Video counts as playing only when the activity exists and reports playing; any other player
     * type counts as paused.
     */
    private boolean isPlaying3() {

        boolean isPlaying;
        switch (getPlayerType()) {
            case 0:
                isPlaying = PlaybackManager.getAudioController().isPlaying();
                break;
            case 1:
                VideoPlayActivity controller = getVideoPlayer();
                // only if video player exist, can playing
                isPlaying =  controller != null && controller.isPlaying();
                break;
            default:
                isPlaying = false;
                break;
        }

        return isPlaying;
    }

    /**
     * Video with no running activity steps the playlist and then opens VideoPlayActivity.
     */
    private void playNext() {

        switch (getPlayerType()) {
            case 0:
                PlaybackManager.getAudioController().next();
                break;
            case 1:
                VideoPlayActivity controller = getVideoPlayer();

                // the player may be null when the video activity is not running.
                if (controller != null) {
                    controller.next();
                } else {
                    playNextInPlaylist();
                    startVideoActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * With no running video activity, a tap only opens VideoPlayActivity and does not toggle.
     */
    private void togglePlayPause() {
        switch (getPlayerType()) {
            case 0:
                PlaybackManager.getAudioController().togglePlay();
                break;
            case 1:
                VideoPlayActivity controller = getVideoPlayer();

                if (controller != null) {
                    controller.togglePlay();
                    updateNotification();
                } else {
                    startVideoActivity();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Mirrors playNext for the previous item.
     */
    private void playPrevious() {
        switch (getPlayerType()) {
            case 0:
                PlaybackManager.getAudioController().previous();
                break;
            case 1:
                VideoPlayActivity controller = getVideoPlayer();

                if (controller != null) {
                    controller.playPrevious();
                } else {
                    playPrevInPlaylist();
                    startVideoActivity();
                }

                break;
            default:
                break;
        }
    }

    public void updateNotification() {
        // If any of the three is still null, no notification has been built yet, so this call
        // builds the full view instead of patching it.
        if (notificationManager == null || notification == null || remoteViews == null) {
            // Build the notification ourselves.
            buildNotification();
        } else {
            // The tap target depends on the player type, so it is rebuilt only when the type
            // changed since the last refresh.
            if (lastPlayerType != getPlayerType()) {
                notification.contentIntent = createContentIntent();
                lastPlayerType = getPlayerType();
            }

            remoteViews.setTextViewText(R.id.title, getTitle());
            int iconId;
            if (isPlaying3()) {
                iconId = R.drawable.icon_notify_play;
            } else {
                iconId = R.drawable.icon_notify_pause;
            }

            setIconResource(R.id.iv_pause, iconId);
        }

        // Each call reposts under the same id, so the system replaces the one notification instead
        // of adding another.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private RemoteViews buildRemoteViews(Context context) {

        // The RemoteViews object is created once and reused; later calls only reset its content
        // and click targets.
        if (remoteViews == null) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.media_notif_layout);
        }

        remoteViews.setTextViewText(R.id.title,getTitle());

        // setPackage limits the broadcast to receivers in this app.
        Intent toggleIntent = new Intent(TOGGLE_ACTION);
        toggleIntent.setPackage(context.getPackageName());
        toggleIntent.putExtra(TOKEN_EXTRA, toggleToken);

        // Play / pause
        toggleIntent.putExtra(FLAG_EXTRA, FLAG_PLAY_PAUSE);
        // One Intent object is reused, with FLAG_EXTRA overwritten before each getBroadcast. The
        // distinct request codes 0, 2 and 3 keep three separate PendingIntents; otherwise
        // FLAG_UPDATE_CURRENT would overwrite the extras of a single shared one.
        PendingIntent togglePausePendingIntent = PendingIntent.getBroadcast(context, 0, toggleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        int iconId;
        if (isPlaying3()) {
            iconId = R.drawable.icon_notify_play;
        } else {
            iconId = R.drawable.icon_notify_pause;
        }
        remoteViews.setImageViewResource(R.id.iv_pause, iconId);
        remoteViews.setOnClickPendingIntent(R.id.iv_pause, togglePausePendingIntent);

        // Next
        toggleIntent.putExtra(FLAG_EXTRA, FLAG_NEXT);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 2, toggleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_next, nextPendingIntent);

        // Close
        toggleIntent.putExtra(FLAG_EXTRA, FLAG_CLOSE);
        PendingIntent previousPendingIntent = PendingIntent.getBroadcast(context, 3, toggleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_close, previousPendingIntent);

        return remoteViews;
    }


    /**
     * Registers the receiver that gets notification broadcast intents.
     */
    private void registerToggleReceiver(Context context) {
        // Only the action is filtered here; handleToggleIntent checks the token and the flag.
        IntentFilter filter = new IntentFilter();
        filter.addAction(TOGGLE_ACTION);

        context.registerReceiver(toggleReceiver, filter);
    }

    /**
     * Does nothing before the first build; the built notification and views are kept, so a later
     * updateNotification reposts the same object.
     */
    public void cancelNotification() {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(NOTIFICATION_ID);
        }

    }

    /**
     * Checks run in order: null intent, wrong action, then token mismatch, and each one ends
     * silently.
     */
    void handleToggleIntent(Intent intent) {

        if (intent == null) {
            return;
        }

        if (!TOGGLE_ACTION.equals(intent.getAction())) {
            return;
        }

        if (!toggleToken.equals(intent.getStringExtra(TOKEN_EXTRA))) {
            return;
        }

        // A missing flag reads as 0, which matches no branch, so the intent is ignored.
        int flg = intent.getExtras().getInt(FLAG_EXTRA);

        if (flg == FLAG_PLAY_PAUSE) {
            this.togglePlayPause();
        } else if (flg == FLAG_NEXT) {
            this.playNext();
        } else if (flg == FLAG_CLOSE) {
            MainController.exitApp();
        }
    }

    /**
     * Does nothing when no RemoteViews exist yet.
     */
    private void setIconResource(int resId, int imageResource) {
        if (this.remoteViews != null) {
            this.remoteViews.setImageViewResource(resId, imageResource);
        }
    }
}
