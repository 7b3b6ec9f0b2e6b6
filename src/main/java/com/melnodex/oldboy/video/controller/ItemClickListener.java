/*
 * Handles playlist taps. A tap on the already-selected item does nothing; any other tap marks the
 * row selected, plays that position and stops a running next-item countdown timer.
 */
package com.melnodex.oldboy.video.controller;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final VideoPlayController controller;
    ItemClickListener(VideoPlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (controller.playlistAdapter.isSelected(position)) {
            return;
        }
        view.setSelected(true);
        if (controller.playController != null) {
            // Progress is saved before playAt so the position in the item being left is kept.
            controller.saveProgress();
            controller.playController.playAt(position);
        }
        if (controller.nextPlayTimer != null && controller.nextPlayTimer.isRunning()) {
            controller.nextPlayTimer.stop();
        }
    }
}
