/*
 * Hosts the upload form: launch starts this screen from any Context, initView places a new
 * UploadFrg in the content_fl container, and postCreate tints the status bar with the theme color
 * after the base class finishes. It skips the event bus and registers no events of its own.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

/**
 * 上传页面
 */
public class UploadActivity extends BaseActivity {

    public static void launch(Context host) {
        host.startActivity(new Intent(host, UploadActivity.class));
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        UploadFrg fragment = UploadFrg.newInstance();
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.content_fl, fragment).commitAllowingStateLoss();
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void postCreate() {
        super.postCreate();
        // 修改状态栏颜色
        StatusBarUtils.setColor(this, getResources().getColor(R.color.theme_color), 0);
    }
}
