/*
 * Click handler for the privacy span in the login fragment's policy text. It starts BaseWebViewFrg
 * through an Intent from the host activity, passing the privacy policy URL from ApiUrls under the
 * "url" extra and also setting a "title" extra.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Intent;
import android.view.View;

import com.melnodex.oldboy.ui.base.BaseWebViewFrg;
import com.melnodex.oldboy.network.ApiUrls;

class PrivacyPolicyClickListener implements View.OnClickListener {

    final UserLoginFrg loginFrg;

    PrivacyPolicyClickListener(UserLoginFrg loginFrg) {
        this.loginFrg = loginFrg;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(loginFrg.getHostActivity(), BaseWebViewFrg.class);
        intent.putExtra("url", ApiUrls.getPrivacyPolicyUrl());
        intent.putExtra("title", "");
        loginFrg.getHostActivity().startActivity(intent);
    }
}
