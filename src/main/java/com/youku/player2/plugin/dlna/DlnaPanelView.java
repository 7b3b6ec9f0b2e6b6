/*
 * Hosts the DLNA projection control panel in a lazily inflated player layer. show() displays the
 * layer and then attaches a PlayerProjCtrlFragment2 into its container. hide() hides the layer if
 * it was inflated, removes the fragment and drops the definitions popup reference. Volume calls
 * reach the projected device only while a fragment is attached. The controlling plugin is kept as
 * a DlnaModeListener, set either directly or through setPresenter.
 */
package com.youku.player2.plugin.dlna;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.ui.bridge.definition.ProjDefinitionsPopup;
import com.yunos.tvhelper.ui.bridge.playerprojctrl.PlayerProjCtrlFragment2;

// 主要处理DLNA界面UI
public class DlnaPanelView extends LazyInflatedView implements DlnaPanelHost {

    private DlnaModeListener plugin;
    private PlayerProjCtrlFragment2 controlFragment;
    private PlayerContext playerContext;
    private FragmentActivity fragmentActivity;
    private ProjDefinitionsPopup definitionsPopup;

    /**
     * Both bridge objects receive this view, so callbacks from the control fragment and the
     * definitions picker come back through DlnaPanelHost.
     */
    private UiBridgeDef.IPlayerProjPlugin2 playerProjPlugin = new PlayerProjPlugin2Impl(this);
    private UiBridgeDef.IProjDefinitionsPickerListener definitionsPickerListener = new DefinitionsPickerListener(
            this);

    public DlnaPanelView(PlayerContext playerContext, ILMLayerManager<ViewGroup> layerManager,
            String layerId) {
        super(playerContext.getActivity(), layerManager, layerId, R.layout.dlna_control_panel_container);
        // The player's activity must be a FragmentActivity, because the support fragment manager
        // is needed to attach the control fragment; any other activity fails this cast during
        // construction.
        fragmentActivity = (FragmentActivity) playerContext.getActivity();
        this.playerContext = playerContext;
    }

    @Override
    protected void onInflate(View inflatedView) {
        setupPanelView(inflatedView);
    }

    private void setupPanelView(View content) {

    }

    // 音量-
    public void volumeDown() {
        if (controlFragment != null) {
            controlFragment.volumeDown(true);
        }
    }

    // 音量+
    public void volumeUp() {
        if (controlFragment != null) {
            controlFragment.volumeUp(true);
        }
    }

    public void dismissDefinitionsPopup() {
        if (definitionsPopup != null) {
            definitionsPopup.dismissIf();
        }
    }

    @Override
    public void hide() {
        // Before the first show() the layer has never been inflated, so only the layer hide is
        // skipped; the fragment is still torn down.
        if (isInflated) {
            super.hide();
        }
        updateControlFragment(false);
    }

    @Override
    public void showDefinitionsPopup() {
        // The reference is kept so that dismissDefinitionsPopup() can close this popup later;
        // hiding the panel clears it.
        definitionsPopup = new ProjDefinitionsPopup(fragmentActivity, definitionsPickerListener);
    }

    @Override
    public PlayerContext getPanelPlayerContext() {
        return playerContext;
    }

    public void setPlugin(DlnaModeListener plugin) {
        this.plugin = plugin;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The presenter must implement DlnaModeListener, or this cast throws.
        setPlugin((DlnaModeListener) presenter);
    }

    @Override
    public void show() {
        super.show();
        // The layer is shown first so the container view exists before the fragment transaction
        // replaces its content.
        updateControlFragment(true);
    }

    private void updateControlFragment(boolean show) {
        // Fragment transactions are skipped on a finishing or destroyed activity; isDestroyed()
        // exists only from API 17, hence the version check before calling it.
        if (null == fragmentActivity || fragmentActivity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && fragmentActivity.isDestroyed()) {
            return;
        }

        if (show) {
            // Repeated show() calls reuse the attached fragment instead of stacking a second one.
            if (null == controlFragment) {
                controlFragment = PlayerProjCtrlFragment2.create(false);
                controlFragment.setPlugin(playerProjPlugin);
                // commitAllowingStateLoss lets the commit run even after the activity saved its
                // state, where a plain commit would throw.
                fragmentActivity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.dlna_control_panel_container, controlFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            if (null != controlFragment) {
                // The view is hidden at once because the removal is only committed, not run
                // synchronously.
                if (controlFragment.stat().haveView()) {
                    controlFragment.view().setVisibility(View.GONE);
                }
                fragmentActivity.getSupportFragmentManager().beginTransaction()
                        .remove(controlFragment)
                        .commitAllowingStateLoss();
                // Clearing the field lets the next show() build a fresh fragment and makes the
                // volume methods no-ops meanwhile.
                controlFragment = null;
                definitionsPopup = null;
            }
        }
    }
}
