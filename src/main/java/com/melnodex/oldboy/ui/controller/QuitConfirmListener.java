/*
 * Click handler for the exit dialog's confirm button; it calls MainController.exitApp, which
 * releases app-wide resources.
 */
package com.melnodex.oldboy.ui.controller;

import android.view.View;

class QuitConfirmListener implements View.OnClickListener {

    QuitConfirmListener(MainController main) {
        controller = main;
    }
    final MainController controller;
    /*
     * 直接退出
     * */
    @Override
    public void onClick(View clickView)
    {
        MainController.exitApp();
    }
}
