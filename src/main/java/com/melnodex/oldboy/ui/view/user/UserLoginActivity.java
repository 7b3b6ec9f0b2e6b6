/*
 * Login screen host: adds UserLoginFrg into the content container and tints the status bar with
 * the theme colour; other screens open it through start.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

/**
 * 登陆界面
 */

public class UserLoginActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // commitAllowingStateLoss lets the transaction commit even after state has been saved,
        // instead of throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.content_fl, UserLoginFrg.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    protected void postCreate() {
        super.postCreate();
        // Runs after the base postCreate, so the theme status colour is applied last.
        StatusBarUtils.setColor(this,getResources().getColor(R.color.theme_color),0);

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }
}
