/*
 * Opens the permission statement page: on click it starts BaseWebViewFrg as an activity from the
 * AboutFrg's host activity, passing the rights URL and a title in the "url" and "title" extras.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.content.Intent;
import android.view.View;

import com.melnodex.oldboy.ui.base.BaseWebViewFrg;
import com.melnodex.oldboy.network.ApiUrls;

class PermissionClickListener implements View.OnClickListener {

    final AboutFrg aboutFrg;

    PermissionClickListener(AboutFrg aboutFrg) {
        this.aboutFrg = aboutFrg;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(aboutFrg.getHostActivity(), BaseWebViewFrg.class);
        intent.putExtra("url", ApiUrls.getRightsUrl());
        intent.putExtra("title", "权限声明");
        aboutFrg.getHostActivity().startActivity(intent);
    }
}
