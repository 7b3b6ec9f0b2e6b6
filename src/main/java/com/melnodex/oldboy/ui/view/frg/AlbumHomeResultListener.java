/*
 * Passes a successful JSON response straight to AlbumHomeFrg.handleHomeData; the start callback
 * needs no action and is left empty.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.network.Callbacks;

import org.json.JSONObject;

class AlbumHomeResultListener implements Callbacks.ResponseCallback<JSONObject> {
    final AlbumHomeFrg frag;

    AlbumHomeResultListener(AlbumHomeFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onSuccess(JSONObject data) {
        this.frag.handleHomeData(data);
    }

    @Override
    public void onStart() {
    }
}
