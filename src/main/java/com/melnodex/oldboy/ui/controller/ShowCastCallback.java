/*
 * Ignores both arguments, makes the owner's root view visible and starts casting; does nothing
 * when that view is null, and returns null either way.
 */
package com.melnodex.oldboy.ui.controller;

import android.view.View;

import lib.base.func.callback.BiCallback;

class ShowCastCallback implements BiCallback<Object> {

    final DlnaCastController owner;

    ShowCastCallback(DlnaCastController owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object v1, Object v2) {
        if (owner.rootView != null) {
            owner.rootView.setVisibility(View.VISIBLE);
            owner.startCasting();
        }
        return null;
    }
}
