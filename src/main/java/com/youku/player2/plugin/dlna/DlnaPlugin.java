/*
 * Drives DLNA projection for the player from event-bus notifications. Construction builds the
 * panel, registers on the bus, initialises the multiscreen entry, creates a DlnaPlugin2 controller
 * and registers the device listener. On player destroy the controller is released and nulled, and
 * the next real video start recreates it. Most handlers act only while the controller exists.
 * showDlnaPanel and hideDlnaPanel switch dlnaModeOn and the player core's DLNA mode, and post a
 * sticky mode-change event. The flag then gates volume scrolls, the offline marking of new
 * requests and idle handling.
 */
package com.youku.player2.plugin.dlna;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.tmalltv.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.multiscreen.Client;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.player.log.PlayerLogger;
import com.youku.playerservice.PlayerCore;
import com.youku.playerservice.PlayerParams;
import com.yunos.tvhelper.ui.app.dialog.AppDlg;
import com.yunos.tvhelper.ui.app.dialog.DlgDef;
import com.yunos.tvhelper.ui.app.popup.PopupDef;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.ui.bridge.activities.DevpickerActivity;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.youku.multiscreen.YkMultiscreenEntry;

import java.util.Map;

public class DlnaPlugin extends AbsPlugin implements DlnaModeListener {

    private static final String TAG = "goto";
    /**
     * Set only by showDlnaPanel and hideDlnaPanel; onVolumeScroll, onNewRequest and
     * onProjectionIdle read it.
     */
    private Boolean dlnaModeOn = false;
    private DlnaPanelView dlnaPanel;
    private PlayerCore playerCore;
    private DlnaPlugin2 dlnaController;
    private AudioManager audioManager = null;
    private Activity activity;
    private UiBridgeDef.IDevpickerListener devpickerListener = new DevpickerListener(this);
    /**
     * This is the listener registered with and unregistered from the DLNA device API.
     */
    private DlnaPublic.IDlnaDevsListener dlnaDevsListener = new DlnaDevsListener(this);
    /**
     * A single dialog instance is reused across DRM prompts; showDrmDialog prepares it while it is
     * idle.
     */
    private AppDlg drmDialog = new AppDlg();

    public DlnaPlugin(PlayerContext playerContext, PluginConfig config) {
        super(playerContext, config);
        // mLayerId comes from AbsPlugin, so the panel shares this plugin's layer.
        dlnaPanel = new DlnaPanelView(playerContext, playerContext.getLayerManager(), mLayerId);
        dlnaPanel.setPlugin(this);
        mAttachToParent = true;
        activity = playerContext.getActivity();
        playerCore = playerContext.getPlayer();
        playerContext.getEventBus().register(this);
        YkMultiscreenEntry.init(mContext);
        // The same controller and listener setup is repeated in onRealVideoStart once releaseDlna
        // has nulled the controller.
        dlnaController = new DlnaPlugin2(mPlayerContext, this);
        registerDlnaListener();
    }

    // 打开投屏设备列表
    private void openDevicePicker() {
        DevpickerActivity.open(activity, devpickerListener);
    }

    private AudioManager getAudioManager() {
        // The manager is fetched once. An invalid audio mode is reset to normal before the first
        // volume read.
        if (audioManager == null) {
            audioManager = (AudioManager) getPlayerContext().getAppContext()
                    .getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.getMode() == AudioManager.MODE_INVALID) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
        return audioManager;
    }

    private void releaseDlna() {
        // The null check makes a repeated release a no-op, and the device listener is dropped
        // together with the controller.
        if (null != dlnaController) {
            dlnaController.release();
            DlnaApiBu.api().devs().unregisterListenerIf(dlnaDevsListener);
            dlnaController = null;
        }
    }

    private void registerDlnaListener() {
        // Unregistering first keeps the constructor and onRealVideoStart from registering the same
        // listener twice.
        DlnaApiBu.api().devs().unregisterListenerIf(dlnaDevsListener);
        DlnaApiBu.api().devs().registerListener(dlnaDevsListener);
    }

    @SuppressWarnings("unchecked")
    @Subscribe(eventType = {"kubus://activity/notification/on_activity_key_down"}, priority = 45, threadMode = ThreadMode.POSTING)
    public void onKeyDown(Event event) {

        Map<String, Object> map = (Map<String, Object>) event.data;

        // The map must carry key_code, because it is unboxed into handleVolumeKey's int parameter.
        // The event is released on the bus only when the key was consumed here.
        if (map != null
                && handleVolumeKey((Integer) map.get("key_code"), (KeyEvent) map.get("key_event"))) {
            mPlayerContext.getEventBus().release(event);
        }
    }

    private boolean handleVolumeKey(int key, KeyEvent event) {
        // Without a controller no key is consumed, so the volume keys keep their normal behaviour.
        if (dlnaController == null) {
            return false;
        }

        switch (key) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                PlayerLogger.debug(TAG, "onVolumeDown");
                // Volume keys are redirected to the projection panel only while a projection is
                // not IDLE; otherwise the method returns false and the key is left alone.
                if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) {
                    dlnaPanel.volumeDown();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                PlayerLogger.debug(TAG, "onVolumeUp");
                if (DlnaApiBu.api().proj().stat() != DlnaPublic.DlnaProjStat.IDLE) {
                    dlnaPanel.volumeUp();
                    return true;
                }
                break;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Subscribe(eventType = {"kubus://player/notification/on_seek_stop"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onSeekChanged(Event event) {
        final Map<String, Object> map = (Map<String, Object>) event.data;
        // Only progress is passed on; the controller seeks the projected video to the position the
        // seek gesture or bar stopped at.
        final Integer progress = (Integer) map.get("progress");
        final Boolean isGesture = (Boolean) map.get("is_gesture");
        if (null != dlnaController) {
            dlnaController.seekProjection(progress);
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(eventType = {"kubus://gesture/notification/on_gesture_scroll"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onVolumeScroll(Event event) {
        if (!dlnaModeOn) {
            return;
        }
        // only scrolls on the right half (volume) are handled
        if (((Integer) ((Map<String, Object>) event.data).get("what")).intValue() != 3) {
            return;
        }
        // Type 3 comes from GestureListener for a vertical scroll that started on the right half
        // of the view. The local music stream volume is mirrored to the device as a percentage.
        int streamVolume = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        LogEx.i("", "curVolume:" + streamVolume + " maxVolume:" + streamMaxVolume);
        // The check avoids dividing by zero. Example: volume 6 of max 15 gives 6 * 100 / 15 = 40
        // percent.
        if (streamMaxVolume > 0) {
            DlnaApiBu.api().proj().setVolume(streamVolume * 100 / streamMaxVolume);
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        PlayerParams playerParams = (PlayerParams) ((Map<String, Object>) event.data)
                .get("play_video_info");
        if (dlnaModeOn) {
            PlayerLogger.debug(TAG, "dlna连播去广告");
            // The PlayerParams carried by the event are changed in place; the log text ties this
            // to dropping ads during continuous play in DLNA mode.
            playerParams.offline = true;
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityDestroy(Event event) {
        releaseDlna();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        // The controller is null after on_player_destroy, so it is rebuilt with the same steps as
        // in the constructor.
        if (dlnaController == null) {
            PlayerLogger.verbose(TAG, "onRealVideoStart init dlna");
            YkMultiscreenEntry.init(mContext);
            dlnaController = new DlnaPlugin2(mPlayerContext, this);
            registerDlnaListener();
        }
        // The activity's current intent is handed over before each new video is processed.
        dlnaController.setFromIntent(mPlayerContext.getActivity().getIntent());
        dlnaController.processNewVideo();
    }

    @Subscribe(eventType = {"kubus://dlna/notification/on_change_dlna_quality"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void dlnaChangeQuality(Event event) {
        final Integer quality = (Integer) event.data;
        if (null != dlnaController) {
            dlnaController.switchDefinition(quality);
        }
    }

    @Subscribe(eventType = {"kubus://dlna/notification/request_dlna_projection"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onDlnaProjection(Event event) {
        // The event data must be a multiscreen Client, or this cast throws.
        startProjection((Client) event.data);
    }

    // 显示投屏
    @Subscribe(eventType = {"kubus://dlna/notification/request_dlna_show_small"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void dlnaShowSmall(Event event) {
        // DRM 保护的视频弹出提示,否则打开设备列表
        if (dlnaController != null) {
            // This check runs only while a controller exists. A DRM-protected video gets an
            // explanatory dialog instead of the device picker.
            if (playerCore != null &&
                    playerCore.getPlayerInfo() != null &&
                    playerCore.getPlayerInfo().isDrmProtected()) {
                showDrmDialog();
            } else {
                openDevicePicker();
            }
        }
    }

    private void showDrmDialog() {
        // The dialog is prepared only while its popup state is IDLE and the multiscreen entry is
        // initialised; canShow() then decides whether it appears.
        if (YkMultiscreenEntry.isInited() && drmDialog != null
                && drmDialog.getPopupStat() == PopupDef.PopupStat.IDLE) {
            drmDialog.setCaller(mPlayerContext.getActivity());
            drmDialog.prepare();
        }
        if (drmDialog != null && drmDialog.canShow()) {
            // Resetting the buttons before setting the single positive button keeps the dialog at
            // one OK button on every show.
            drmDialog.dlgView()
                    .setTitle(mPlayerContext.getActivity().getString(R.string.dlna_drm_title))
                    .setMsg(R.string.dlna_drm_content)
                    .btns().reset()
                    .setBtn(DlgDef.DlgBtnId.POSITIVE,
                            mPlayerContext.getActivity().getString(R.string.dlna_ok), null);
            drmDialog.showAsPopup();
        }
    }

    @Override
    public void hideDlnaPanel() {
        PlayerLogger.verbose(TAG, "onHideDlnaPanel");
        // Order: hide the panel, leave DLNA mode in the player core, clear the flag, post the
        // sticky mode event with false, then ask for the player controls.
        dlnaPanel.hide();
        playerCore.disableDlnaMode();
        dlnaModeOn = false;
        final Event event = new Event("kubus://dlna/notification/on_dlna_mode_change");
        event.data = dlnaModeOn;
        // Posted sticky, so the latest mode value stays available on the bus for later
        // subscribers.
        mPlayerContext.getEventBus().postSticky(event);
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/show_control"));
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        int mode = ((Integer) event.data).intValue();
        // Only mode values 1 and 2 close the definitions popup; other values leave it as it is.
        if (mode == 1 || mode == 2) {
            dlnaPanel.dismissDefinitionsPopup();
        }
    }

    @Subscribe(eventType = {"kubus://dlna/request/toggle_dlna_play_pause_status"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void toggleDlnaPlayPauseStatus(Event event) {
        // There is nothing to toggle while no projection is active or the controller is released.
        if (null == dlnaController || DlnaPublic.DlnaProjStat.IDLE == DlnaApiBu.api().proj().stat()) {
            return;
        }

        // Any non-idle state other than PLAYING, such as paused, is treated as needing a resume.
        if (DlnaPublic.DlnaPlayerStat.PLAYING == DlnaApiBu.api().proj().getPlayerStat()) {
            dlnaController.pauseProjection();
        } else {
            dlnaController.resumeProjection();
        }
    }

    @Override
    public void showDlnaPanel() {
        PlayerLogger.verbose(TAG, "onShowDlnaPanel");
        // The panel is shown before DLNA mode is enabled. The sticky event carries true once the
        // flag is set.
        dlnaPanel.show();
        playerCore.enableDlnaMode();
        mPlayerContext.getEventBus().post(new Event("kubus://player/request/show_control"));
        dlnaModeOn = true;
        final Event event = new Event("kubus://dlna/notification/on_dlna_mode_change");
        event.data = dlnaModeOn;
        mPlayerContext.getEventBus().postSticky(event);
    }

    @Override
    public void onProjectionIdle() {
        // The guard keeps an idle projection from repeating the hide and re-posting the mode
        // events when the mode is already off.
        if (dlnaModeOn) {
            hideDlnaPanel();
        }
    }

    @Override
    public void onSameVideo() {
        showDlnaPanel();
    }

    // 处理投屏
    public void startProjection(Client client) {
        // A request that arrives after the controller was released is dropped.
        if (null != dlnaController) {
            dlnaController.startProjectionDevice(client);
        }
    }

}
