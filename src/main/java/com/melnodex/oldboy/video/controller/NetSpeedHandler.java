/*
 * Handles two messages on the handler's looper for a PostMvController. Message 0 hides the bottom
 * control bar and, inside PostDataDetailActivity, asks the activity to hide its plugin. Message
 * 101010 shows the speed string carried in msg.obj and logs it. Other codes are ignored.
 */
package com.melnodex.oldboy.video.controller;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.ui.view.community.PostDataDetailActivity;

class NetSpeedHandler extends Handler {
    final PostMvController controller;
    NetSpeedHandler(PostMvController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 自动隐藏控制条
            case 0:
                controller.bottomLayout.setVisibility(View.GONE);
                if (controller.activity instanceof PostDataDetailActivity) {
                    ((PostDataDetailActivity) controller.activity).setPluginHidden(true);
                }
                break;
            // 更新当前网速
            case 101010:
                // msg.obj must hold a String, because it is cast directly.
                String speed = (String) msg.obj;
                if (controller.netSpeedText != null) {
                    controller.netSpeedText.setText("当前网速：" + speed);
                }
                DebugLog.warning(PostMvController.TAG, "current net speed  = " + speed);
                break;
        }
    }
}
