/*
 * On a failed request, calls AlbumHomeFrg.handleHomeData with null, so failures take the same path
 * as a response that carried no data.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.network.Callbacks;

class AlbumHomeErrorListener implements Callbacks.ErrorCallback {
    final AlbumHomeFrg frag;

    AlbumHomeErrorListener(AlbumHomeFrg frag) {
        this.frag = frag;
    }

    @Override
    public void onError(HttpResponse2 response) {
        this.frag.handleHomeData(null);
    }
}
