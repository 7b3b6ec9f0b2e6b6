/*
 * Empty LoginListener implementation; a subclass overrides only the login or logout callback it
 * needs.
 */
package com.melnodex.oldboy.listener;

public class LoginListenerAdapter implements LoginListener {
    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void onLogout() {
    }
}
