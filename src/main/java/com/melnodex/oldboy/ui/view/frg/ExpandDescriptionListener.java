/*
 * Toggles a description between collapsed and expanded on each tap, keeping the state in the
 * fragment's hasLoaded flag: true allows up to 1000 lines, false limits it to 5.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;
import android.widget.TextView;

class ExpandDescriptionListener implements View.OnClickListener {
    final VideoListFrg frag;
    final TextView textView;

    ExpandDescriptionListener(VideoListFrg videoListFrg, TextView textView) {
        this.frag = videoListFrg;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        this.frag.hasLoaded = !this.frag.hasLoaded;
        this.textView.setMaxLines(this.frag.hasLoaded ? 1000 : 5);
    }
}
