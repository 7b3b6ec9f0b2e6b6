/*
 * Jumps the list to the first item whose first character matches the letter touched on the side
 * bar, leaving the list where it is when no item matches.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.ui.widget.SideBar;

import java.util.List;

class DanceMusicSideBarListener implements SideBar.OnTouchingLetterChangedListener {
    final DanceMusicFrg frag;

    DanceMusicSideBarListener(DanceMusicFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (this.frag.adapter.getCount() != 0) {
            int position = -1;
            List items = this.frag.adapter.getItems();
            int i = 0;
            // A linear scan that stops at the first match, compared ignoring case: touching "b"
            // over items A, A, B gives position 2.
            while (i < items.size()) {
                if (s.equalsIgnoreCase("" + ((DanceBean) items.get(i)).getFirstChar())) {
                    position = i;
                    break;
                }
                i++;
            }
            if (position != -1) {
                // Header rows come before the items, so with headerCount 1, position 2 selects row
                // 3.
                this.frag.listView.setSelection(this.frag.headerCount + position);
            }
        }
    }
}
