/*
 * Hosts one UserFollowFrg that lists either the logged-in user's followers or followees, chosen by
 * an int list id in the Intent. handleIntent reads the id, initView passes it to the fragment, and
 * initData picks the title from it.
 */
package com.melnodex.oldboy.ui.view.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;

/**
 * 粉丝，关注列表
 */

public class UserFollowActivity extends BaseActivity {

    private static final String KEY_LIST_ID = "key_list_id";

    /**
     * List ids shared with UserFollowFrg, which uses LIST_FANS_ID to tell the two lists apart; any
     * other value is treated as the followee list there.
     */
    public static final int LIST_FANS_ID = 1000;
    public static final int LIST_ATTS_ID = 1001;

    private int listId;

    private TextView titleText;

    public static void start(Context context, int listId) {
        Intent intent = new Intent(context, UserFollowActivity.class);
        intent.putExtra(KEY_LIST_ID, listId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this,getResources().getColor(R.color.theme_color),0);
        titleText = (TextView) findViewById(R.id.tv_fragment_title);
        findViewById(R.id.iv_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // listId must already be set by handleIntent here, because the fragment gets it as its
        // argument.
        UserFollowFrg frg = UserFollowFrg.newInstance(listId);
        NavigationUtils.replaceFragment(getSupportFragmentManager(),  R.id.content_fl,frg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra gives 0, which matches neither list id.
        listId = intent.getIntExtra(KEY_LIST_ID,  0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // An id other than the two constants leaves the title unset.
        if( listId == LIST_FANS_ID)
            titleText.setText("我的粉丝");
        else if(listId == LIST_ATTS_ID)
            titleText.setText("我的关注");
    }
}
