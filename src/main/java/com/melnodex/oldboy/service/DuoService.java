/*
 * Runs the app's background audio service and keeps process-wide static handles to the playback
 * controller and the downloader. Callers use the static connect() to start and bind the service.
 * On the first binding, PlayerServiceConnection builds the controller and downloader, notifies app
 * observers and marks the state CONNECTED, after which getPlayer and getDownloader return them.
 * While the service is alive it pauses playback for phone calls and headset unplugging, holds the
 * app wake lock and registers the media-button receiver. disconnect() tears these down from the
 * caller's side and exits the app, and onDestroy does the same cleanup from the service side.
 */
package com.melnodex.oldboy.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.download.DownloadManager;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.listener.PlayerViewListener;
import com.melnodex.oldboy.media.player.AudioPlayerImpl;
import com.melnodex.oldboy.media.playback.ServicePlaybackController;
import com.melnodex.oldboy.receiver.MediaBtnReceiver;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.AppExiter;
import com.melnodex.base.utils.ShareLogger;

public class DuoService extends Service {
    private static final String TAG = "DuoService";
    /**
     * Set only on the first successful binding, so getDownloader returns null until that callback
     * has run.
     */
    private static DownloadManager2 downloader;
    private static ServicePlaybackController player = null;

    private BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver();

    private enum ConnectStatus {
        NO_CONNECT, BINDING, CONNECTED, DISCONNECTED, REBINDING
    }


    /**
     * Static state machine: a first start goes from NO_CONNECT to BINDING to CONNECTED, and a
     * reconnect goes from DISCONNECTED to REBINDING to CONNECTED. The state gates connect() and
     * disconnect(), so repeated calls are ignored.
     */
    private static ConnectStatus connectStatus = ConnectStatus.NO_CONNECT;
    /**
     * A single shared instance, so unbindService in disconnect() receives the same object that was
     * passed to bindService.
     */
    private static PlayerServiceConnection connection = new PlayerServiceConnection();

    /**
     * Starts and binds the service through the application context, so the binding is not tied to
     * any activity's lifetime.
     */
    public static void connect() {

        // Proceeds only from NO_CONNECT or DISCONNECTED; a call while BINDING, REBINDING or
        // CONNECTED returns without doing anything.
        if (connectStatus != ConnectStatus.NO_CONNECT
                && connectStatus != ConnectStatus.DISCONNECTED) {
            return;
        }
        Context context = App.getInstance().getApplicationContext();
        Intent intent = new Intent(context, DuoService.class);

        try {
            // Starting the service before binding it keeps it running after an unbind, until
            // stopService is called, which disconnect() does.
            context.startService(intent);
            boolean rs = context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            // If bindService returns false or throws, the status stays unchanged, so a later
            // connect() tries again.
            if (rs) {
                // For example, a first call moves NO_CONNECT to BINDING, while a call after a
                // disconnect moves DISCONNECTED to REBINDING.
                connectStatus = connectStatus == ConnectStatus.NO_CONNECT ? ConnectStatus.BINDING
                        : ConnectStatus.REBINDING;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disconnect() {
        if (connectStatus != ConnectStatus.CONNECTED) {
            return;
        }
        // The status changes first, so a second disconnect() stops at the guard above.
        connectStatus = ConnectStatus.DISCONNECTED;

        // The downloader and player are shut down before the service is unbound and stopped, and
        // the app exit comes last.
        if (downloader != null)
            downloader.destroy();

        if (player != null)
            player.release();

        Context context = App.getInstance().getApplicationContext();
        App.getInstance().getApplicationContext().unbindService(connection);
        Intent intent = new Intent(context, DuoService.class);
        App.getInstance().getApplicationContext().stopService(intent);
        AppExiter.getInstance(App.getInstance().getApplicationContext())
                .exitApp();

    }

    public static boolean isConnected() {
        return connectStatus == ConnectStatus.CONNECTED;
    }

    public static ServicePlaybackController getPlayer() {
        return player;
    }


    public static DownloadManager2 getDownloader() {
        return downloader;
    }

    private static class PlayerServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the first binding creates the controller and downloader; on REBINDING the
            // existing static instances are kept.
            if(connectStatus == ConnectStatus.BINDING){
                DebugLog.info("hah", "serviceConnected");
                player = new ServicePlaybackController(AudioPlayerImpl.getInstance());
                downloader = DownloadManager2.getInstance();
            }
            // Observers are notified synchronously before the status becomes CONNECTED, so
            // isConnected() still returns false inside onPlayerServiceConnected.
            MessageManager.getInstance().syncNotify(MessageID.OBSERVER_APP,new MessageManager.Caller<PlayerViewListener>(){

                @Override
                public void call() {
                   ob.onPlayerServiceConnected();
                }
            });
            connectStatus = ConnectStatus.CONNECTED;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The system calls this when the connection is lost; setting DISCONNECTED lets
            // connect() bind again.
            connectStatus = ConnectStatus.DISCONNECTED;
        }
    }

    @Override
    public final void onCreate() {
        // Register phone state observer
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // This one listener instance stays registered, and its pausedByCall flag carries state
        // from one call event to the next.
        tm.listen(new CallStateListener(), PhoneStateListener.LISTEN_CALL_STATE);

        //when audio output has changed,pause audio player
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        // Paired with releaseWakeLock in onDestroy.
        App.getInstance().acquireWakeLock();
        registerMediaButton();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the default restart mode of Service and does not inspect the intent.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs in onCreate and again on every headset plug-in event.
     */
    private void registerMediaButton() {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        // Maximum priority puts this receiver ahead of lower-priority receivers for the ordered
        // media-button broadcast.
        iFilter.setPriority(Integer.MAX_VALUE);
        iFilter.addAction(Intent.ACTION_MEDIA_BUTTON);
        // On the application context, which MainController.exitApp unregisters it from.
        getApplicationContext().registerReceiver(MainActivity.mediaBtnReceiver, iFilter);
        MediaBtnReceiver.setMediaButtonReceiver(App.getInstance(), true);
    }

    private class CallStateListener extends PhoneStateListener {

        /**
         * Records whether this listener paused playback, so that IDLE resumes only audio a call
         * interrupted and not audio the user had paused.
         */
        private boolean pausedByCall = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            DebugLog.debug(TAG, "onCallStateChanged: " + state);
            super.onCallStateChanged(state, incomingNumber);
            // 播放暂停回调
            switch (state) {
                // CALL_STATE_RINGING
                case TelephonyManager.CALL_STATE_RINGING:
                // RINGING and OFFHOOK share this branch; the flag is set and playback paused only
                // if something is playing.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (player != null && player.isPlaying()) {
                        pausedByCall = true;
                        player.pause();
                    }

                    break;
                // CALL_STATE_IDLE
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resume goes straight to the AudioPlayerImpl singleton, the same player the
                    // controller was built around. Clearing the flag makes any later IDLE a no-op.
                    if (pausedByCall && player != null) {
                        AudioPlayerImpl.getInstance().resume();
                        pausedByCall = false;
                    }
                    break;

            }
        }
    }

    private class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With this preference off (it defaults to on), every headset event is ignored,
            // including the re-registration on plug-in.
            boolean b = ShareLogger.getBoolean("sp_headphone_pause", true);
            if (!b)
                return;
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) { // 耳机状态改变
                // The state extra is 0 for unplugged and 1 for plugged in; a missing extra yields
                // 4, which matches neither branch, so nothing happens.
                int state = intent.getIntExtra("state", 4);
                if (state == 0)// 拔出
                {
                    AudioPlayerImpl.getInstance().pause();
                } else if (state == 1) {// 插入
                    DebugLog.info("MediaButtonReceiver", "耳机插入");
                    registerMediaButton();
                }
            }
        }

    }

    /**
     * Service-side teardown: stops the audio player and DownloadManager, removes any foreground
     * notification, releases the wake lock taken in onCreate, then exits the app.
     */
    @Override
    public final void onDestroy() {
        DebugLog.info(TAG, "Service onDestroy()");
        AudioPlayerImpl.getInstance().onDestroy();
        DownloadManager.getInstance().onDestroy();
        stopForeground(true);
        App.getInstance().releaseWakeLock();
        AppExiter.getInstance(App.getInstance().getApplicationContext())
                .exitApp();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bare Binder exposes no methods; PlayerServiceConnection ignores it, and clients reach
        // the service's objects through the static getters.
        return new Binder();
    }

}
