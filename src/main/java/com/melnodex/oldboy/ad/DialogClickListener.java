/*
 * Handles the confirm button of the download dialog from NativeAdItem.bindView by passing the
 * saved view to the Baidu response's click handling; which button fired is ignored.
 */
package com.melnodex.oldboy.ad;

import android.content.DialogInterface;
import android.view.View;

class DialogClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            adItem.response.handleClick(view);
        }
        final NativeAdItem adItem;
        final View view;

        DialogClickListener(NativeAdItem adItem, View view) {
            this.adItem = adItem;
            this.view = view;
        }
    }
