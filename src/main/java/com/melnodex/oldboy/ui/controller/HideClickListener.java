/*
 * Click handler for the exit dialog's hide button; it moves the app to the background through
 * MainController.goHome.
 */
package com.melnodex.oldboy.ui.controller;

import android.view.View;

class HideClickListener implements View.OnClickListener {

    HideClickListener(MainController main) {
        controller = main;
    }
    final MainController controller;
    /*
     * 切换到后台
     * */
    @Override
    public void onClick(View clickView) {
        controller.goHome();
    }
}
