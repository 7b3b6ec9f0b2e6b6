/*
 * Click handler used by UploadFrg. It starts BaseWebViewFrg through an Intent from the host
 * activity, passing the rights URL from ApiUrls under the "url" extra and also setting a "title"
 * extra.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Intent;
import android.view.View;

import com.melnodex.oldboy.ui.base.BaseWebViewFrg;
import com.melnodex.oldboy.network.ApiUrls;

class ServiceLinkClickListener implements View.OnClickListener {

    final UploadFrg uploadFrg;

    ServiceLinkClickListener(UploadFrg uploadFrg) {
        this.uploadFrg = uploadFrg;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(uploadFrg.getHostActivity(), BaseWebViewFrg.class);
        intent.putExtra("url", ApiUrls.getRightsUrl());
        intent.putExtra("title", "");
        uploadFrg.getHostActivity().startActivity(intent);
    }
}
