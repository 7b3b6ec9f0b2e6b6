/*
 * Hosts the user message screen. start launches it from a Context, and initView adds a new
 * UserMessageFrg into content_fl. postCreate tints the status bar with the theme colour, and the
 * activity opts out of the event bus.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

public class UserMessageActivity extends BaseActivity {
    public static void start(Context activity) {
        Intent intent = new Intent(activity, UserMessageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of that change not being kept in saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.content_fl, UserMessageFrg.newInstance()).commitAllowingStateLoss();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void postCreate() {
        super.postCreate();
        StatusBarUtils.setColor(this, getResources().getColor(R.color.theme_color), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }
}
