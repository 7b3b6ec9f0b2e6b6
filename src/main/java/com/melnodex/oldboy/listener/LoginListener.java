/*
 * Callback interface extending MessageListener for login success and logout events.
 */
package com.melnodex.oldboy.listener;

import com.melnodex.oldboy.base.messagemgr.MessageListener;

public interface LoginListener extends MessageListener {
    public void onLoginSuccess();

    public void onLogout();
}
