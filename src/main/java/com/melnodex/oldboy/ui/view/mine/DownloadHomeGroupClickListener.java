/*
 * Returns true for every group click on DownloadHomeFrg's expandable list. The click therefore
 * counts as handled, and ExpandableListView's own expand or collapse toggling never runs.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;
import android.widget.ExpandableListView;

class DownloadHomeGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final DownloadHomeFrg fragment;

    DownloadHomeGroupClickListener(DownloadHomeFrg frg) {
        this.fragment = frg;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // 消费分组点击，分组不会折叠
        return true;
    }
}
