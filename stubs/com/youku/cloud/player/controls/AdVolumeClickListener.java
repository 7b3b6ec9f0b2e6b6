// Stand-in for the video platform SDK's com.youku.cloud.player.controls.AdVolumeClickListener (small
// and real): the ad's sound button; selected means sound on (volume 1), unselected mutes (0).
package com.youku.cloud.player.controls;

import android.view.View;

class AdVolumeClickListener implements View.OnClickListener {
    private final AdPreView view;

    AdVolumeClickListener(AdPreView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        boolean soundOn = !view.volumeButton.isSelected();
        view.volumeButton.setSelected(soundOn);
        view.plugin.getPlayerContext().getPlayer().setVolume(soundOn ? 1 : 0);
    }
}
