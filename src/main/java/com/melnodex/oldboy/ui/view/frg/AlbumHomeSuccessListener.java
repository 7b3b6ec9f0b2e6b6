/*
 * Hands a successful JSON result to AlbumHomeFrg.handleHomeData, the same handler the error
 * listener calls with null.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.network.Callbacks;

import org.json.JSONObject;

class AlbumHomeSuccessListener implements Callbacks.JsonSuccessCallback<JSONObject> {
    final AlbumHomeFrg frag;

    AlbumHomeSuccessListener(AlbumHomeFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onSuccess(JSONObject result) {
        this.frag.handleHomeData(result);
    }
}
