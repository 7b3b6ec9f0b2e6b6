/*
 * Handles playlist taps. Tapping an item that is not already selected marks its view selected,
 * saves progress and plays that position when a controller exists. It then stops the next-item
 * timer if it is running. Tapping the selected item does nothing.
 */
package com.melnodex.oldboy.test;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final MvPluginView owner;

    ItemClickListener2(MvPluginView mvPluginView) {
        this.owner = mvPluginView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.owner.mPlaylistAdapter.isSelected(position)) {
            view.setSelected(true);
            if (this.owner.mPlayerController != null) {
                // Progress is saved before playAt switches to the tapped item.
                this.owner.saveProgress();
                this.owner.mPlayerController.playAt(position);
            }

            if (this.owner.mNextTimer != null && this.owner.mNextTimer.isRunning()) {
                this.owner.mNextTimer.stop();
            }

        }
    }
}
