/*
 * Button handler for a DDAlertDialog that only dismisses the dialog it was clicked in; it holds
 * the SettingClickListener it was built with.
 */
package com.melnodex.oldboy.ui.adapter;

import com.melnodex.oldboy.dialog.DDAlertDialog;

class DismissListener implements DDAlertDialog.ButtonClickListener {
    final PostListAdapter.SettingClickListener holder;

    DismissListener(PostListAdapter.SettingClickListener settingClickListener) {
        this.holder = settingClickListener;
    }

    @Override
    public void onClick(DDAlertDialog dd) {
        dd.dismiss();
    }
}
