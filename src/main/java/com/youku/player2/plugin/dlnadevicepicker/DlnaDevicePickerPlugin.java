package com.youku.player2.plugin.dlnadevicepicker;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.multiscreen.Client;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.yunos.tvhelper.ui.app.dialog.AppDlg;
import com.yunos.tvhelper.ui.app.dialog.DlgDef;
import com.yunos.tvhelper.ui.app.popup.PopupDef;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.ui.bridge.activities.DevpickerActivity;
import com.yunos.youku.multiscreen.YkMultiscreenEntry;

public class DlnaDevicePickerPlugin extends AbsPlugin implements DlnaPickerListener {
    private UiBridgeDef.IDevpickerListener pickerListener = new DevpickerListener(this);
    private AppDlg dlg = new AppDlg();

    public DlnaDevicePickerPlugin(PlayerContext playerContext, PluginConfig pluginConfig) {
        super(playerContext, pluginConfig);
        this.mAttachToParent = true;
        this.mPlayerContext = playerContext;
        playerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"},priority = 1,threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {  }

    @Subscribe(eventType = "kubus://dlna/notification/request_dlna_show_fullscreen",priority = 1,threadMode = ThreadMode.POSTING)
    public void dlnaShowFullScreen(Event event){
        // protected videos get a notice dialog instead of the device picker
        if(mPlayerContext != null && mPlayerContext.getPlayer() != null &&
                mPlayerContext.getPlayer().getVideoInfo() != null &&
                (mPlayerContext.getPlayer().getVideoInfo().isDrmVideo() ||
                        mPlayerContext.getPlayer().getVideoInfo().isCopyrightProtected())) {
            // The dialog is given the activity as caller and prepared only while the multiscreen
            // entry is initialised and the dialog is idle, so a repeat request while it is up does
            // not prepare it again.
            if (YkMultiscreenEntry.isInited() && dlg != null && dlg.getPopupStat() == PopupDef.PopupStat.IDLE) {
                dlg.setCaller(mPlayerContext.getActivity());
                dlg.prepare();
            }
            // Showing is gated on canShow rather than on the prepare branch above; the buttons are
            // reset before one positive button is added with a null third argument.
            if (dlg != null && dlg.canShow()) {
                dlg.dlgView().setTitle(mPlayerContext.getActivity().getString(R.string.dlna_drm_title)).setMsg(R.string.dlna_drm_content)
                        .btns().reset().
                        setBtn(DlgDef.DlgBtnId.POSITIVE, mPlayerContext.getActivity().getString(R.string.dlna_ok), null);
                dlg.showAsPopup();
            }
        }else{
            // The picker opens from the activity, so without one the request is dropped.
            if (mPlayerContext != null && mPlayerContext.getActivity() != null) {
                DevpickerActivity.open(mPlayerContext.getActivity(), pickerListener);
            }
        }
    }

    @Override
    public void onDeviceSelected(Client device) {
        Event e = new Event("kubus://dlna/notification/request_dlna_projection");
        // The chosen Client travels in event.data to whichever subscriber handles the projection
        // request.
        e.data = device;
        mPlayerContext.getEventBus().post(e);
    }

    @Override
    public void dismiss() {

    }

}
