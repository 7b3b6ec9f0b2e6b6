/*
 * Click handler for the ad screen's retry view: if the activity's web view exists, it reloads the
 * ad page from adBean.mYkTUrl and hides errorLayout.
 */
package com.melnodex.oldboy.ui.view.youku;

import android.view.View;

class YkShortAdClickListener implements View.OnClickListener {
    final YkShortAdActivity activity;
    YkShortAdClickListener(YkShortAdActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        if (activity.webView != null) {
            activity.webView.loadUrl(activity.adBean.mYkTUrl);

            activity.errorLayout.setVisibility(View.GONE);
        }
    }
}
