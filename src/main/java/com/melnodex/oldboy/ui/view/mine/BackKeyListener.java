/*
 * Key listener for the play history screen. When the owner is in edit mode, releasing the back key
 * leaves edit mode instead of going back.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.KeyEvent;
import android.view.View;

/**
 * 编辑模式下按返回键时退出编辑模式
 */
class BackKeyListener implements View.OnKeyListener {

  final PlayHistoryFrg owner;

  BackKeyListener(PlayHistoryFrg owner) {
    this.owner = owner;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Only the key release is handled. Returning true consumes it; every other key event passes on
    // unchanged.
    if (event.getAction() == KeyEvent.ACTION_UP
        && keyCode == KeyEvent.KEYCODE_BACK
        && owner.editMode) {
      owner.exitEditMode();
      return true;
    }
    return false;
  }
}
