/*
 * Adapts a Baidu native response to the app's FeedAd. registerClickViews only records an
 * impression on the given view, and bindView performs the click. A download ad on a mobile network
 * may first show a confirm dialog, whose confirm button leads through DialogClickListener to the
 * same handleClick.
 */
package com.melnodex.oldboy.ad;

import android.app.AlertDialog;
import android.view.View;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.mobads.baidu.INativeResponse;
import com.melnodex.oldboy.ad.listener.AdEventListener;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.utils.ServerConfig;

import java.util.List;

class NativeAdItem extends FeedAd {
    final INativeResponse response;
    final BaiduAdProvider adManager;

    NativeAdItem(BaiduAdProvider adManager, INativeResponse response) {
        this.adManager = adManager;
        this.response = response;
    }

    @Override
    public void registerClickViews(View v, List<View> clickViews) {
        response.recordImpression(v);
    }

    @Override
    public void bindView(View v) {
        // 下载类广告按服务端配置先弹窗确认
        if (isDownloadAd() && NetworkUtils.isMobileNetwork()) {
            // The dialog appears only when the server config value equals "true", ignoring case; a
            // missing value goes straight to the click.
            if ("true".equalsIgnoreCase((String) ServerConfig.getInstance().getConfig("show_alert_when_click_ad"))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext()).setTitle("提示").setMessage("确认要下载“" + response.getTitle() + "”吗？")
                        .setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("确定", new DialogClickListener(this, v))
                        .setNegativeButton("取消", null);
                builder.show();
            } else {
                response.handleClick(v);
            }
        } else {
            response.handleClick(v);
        }

    }

    @Override
    public void setEventListener(AdEventListener listener) {

    }

}
