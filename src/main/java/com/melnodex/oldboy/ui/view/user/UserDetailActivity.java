/*
 * Shows one user's profile page: a collapsing header with background, avatar, name, follower and
 * followee counts and signature, above a pager that lists the user's posts. The user bean is
 * handed over as an int handle into ConfigRegistry: start stores it, preCreate reads and checks
 * it, and onDestroy removes it once the activity is finishing. initView binds the views and shows
 * either the edit button (own page) or two follow buttons. initEvents binds the bean and asks the
 * presenter to reload it, and onUserUpdated rebinds with the result. Follow changes go straight to
 * the network, and EventBus Refresh and Cancel events refresh the bean and follow buttons.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.common.image.ImageLoader2;
import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.common.util.ConvertUtil;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.dialog.DDAlertDialog;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.CancelEvent;
import com.melnodex.oldboy.event.message.RefreshEvent;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.module.contract.UserContract;
import com.melnodex.oldboy.module.presenter.UserPresenter;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.adapter.TabsAdapter;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.controller.BlockController;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.community.PostListFrg;
import com.melnodex.oldboy.ui.widget.CustomToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户主页
 */

public class UserDetailActivity extends BaseActivity<UserPresenter> implements UserContract.UserView {

    /**
     * The extra holds the int handle returned by ConfigRegistry.put, not the user
     * itself. When it is missing, getIntExtra yields -1.
     */
    private static final String KEY_USER_IDENTIFY = "key_user_identify";

    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView topBgImage;
    private TextView titleName;
    private ImageView userHeadImage;
    private TextView attentionNum;
    private TextView attentionPrompt;
    TextView fansNum;
    private TextView fansPrompt;
    private FrameLayout attentionTopLayout;
    private TextView attentionTopText;
    private ProgressBar attentionTopProgress;
    private FrameLayout attentionTitleLayout;
    private TextView attentionTitleText;
    private ProgressBar attentionTitleProgress;
    private TextView editTopText;
    private TextView descText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView topTitleName;

    private TabsAdapter tabsAdapter;

    /**
     * Profile being shown. It comes from ConfigRegistry in preCreate, is replaced by the
     * presenter's result in onUserUpdated, and on one's own page is replaced by
     * UserManager.USER_DATA when a Refresh or Cancel event arrives.
     */
    UserBean user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    /**
     * Makes the status bar translucent on API 19+ and fully transparent on API 21+, and lets the
     * layout extend under the status bar so the header background reaches the top edge.
     */
    @Override
    protected void postCreate() {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Rejects the page before any view is built; each failure shows a toast and finishes. A
     * missing extra gives handle -1, and a handle with no registry entry gives a null bean.
     */
    @Override
    protected void preCreate() {
        user = (UserBean) ConfigRegistry.get(getIntent().getIntExtra(KEY_USER_IDENTIFY,-1));

        if(user == null){
            CustomToast.showShort("无法打开页面！");
            finish();
            return;
        }
        // Rejects only when both identifiers are unusable: suid 0 with a non-empty token passes,
        // and suid 5 with an empty token passes too.
        if(user.getSuid() <= 0 && StringUtils2.isEmpty(user.getUtoken())){
            CustomToast.showShort("获取用户信息失败！");
            finish();
            return;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_view);
        topBgImage = (ImageView) findViewById(R.id.top_bg_iv);

        final View appbarView = findViewById(R.id.appbar_view);
        final View topBgRl = findViewById(R.id.top_bg_rl);
        //初始化上部区域
        titleName = (TextView) findViewById(R.id.title_name_tv);
        topTitleName = (TextView) findViewById(R.id.top_title_name_tv);
        userHeadImage = (ImageView) findViewById(R.id.user_head_iv);
        attentionNum = (TextView) findViewById(R.id.attention_num_tv);
        attentionPrompt = (TextView) findViewById(R.id.attention_prompt_tv);
        fansNum = (TextView) findViewById(R.id.fans_num_tv);
        fansPrompt = (TextView) findViewById(R.id.fans_prompt_tv);
        attentionTopLayout = (FrameLayout) findViewById(R.id.attention_top_fl);
        attentionTopText = (TextView) findViewById(R.id.attention_top_tv);
        attentionTopProgress = (ProgressBar) findViewById(R.id.attention_top_pb);
        attentionTitleLayout = (FrameLayout) findViewById(R.id.attention_title_fl);
        attentionTitleText = (TextView) findViewById(R.id.attention_title_tv);
        attentionTitleProgress = (ProgressBar) findViewById(R.id.attention_title_pb);
        editTopText = (TextView) findViewById(R.id.edit_top_tv);
        descText = (TextView) findViewById(R.id.desc_tv);

        tabLayout = (TabLayout) findViewById(R.id.tab_view);
        viewPager = (ViewPager) findViewById(R.id.pager_view);

        // Registers a global-layout listener on the header block, given this activity, that block
        // and the app bar.
        topBgRl.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutHeightSyncListener(this,topBgRl,appbarView));

        tabsAdapter = new TabsAdapter(this, getSupportFragmentManager(), viewPager);
        // The only tab added here, built by PostListFrg from this user's suid and token.
        tabsAdapter.addTab("帖子", "帖子", PostListFrg.class,
                PostListFrg.buildArguments(true, user.getSuid(), user.getUtoken(), null, 999999991));


        viewPager.setAdapter(tabsAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // A tab strip with at most one tab is hidden, leaving just the pager.
        if (tabsAdapter.getCount() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }

        // Own page: show edit and hide both follow buttons. Other users: follow state starts from
        // the bean's followee flag, or from not-followed when logged out.
        if(UserManager.getInstance().isSameUser(user)){
            //是自己
            editTopText.setVisibility(View.VISIBLE);
            attentionTitleLayout.setVisibility(View.GONE);
            attentionTitleText.setVisibility(View.GONE);
            attentionTopLayout.setVisibility(View.GONE);
            attentionTopText.setVisibility(View.GONE);
        }else {
            editTopText.setVisibility(View.GONE);
            //有两部分判断
            if(UserManager.getInstance().isLoggedIn()){
                setFollowState(user.isIs_followee());
            }else {
                setFollowState(false);
            }
        }
        // Recomputes the follow buttons from UserManager.isFollowing, so after initView that
        // value, not the bean flag, sets what is shown.
        refreshFollowViews();
        bindClickListeners();
    }

    /**
     * Shared by initView and the CancelEvent handler. Own page shows edit only; for others the
     * follow state comes from UserManager's own followee record.
     */
    private void refreshFollowViews(){
        if(UserManager.getInstance().isSameUser(user)){
            editTopText.setVisibility(View.VISIBLE);
            attentionTitleLayout.setVisibility(View.GONE);
            attentionTitleText.setVisibility(View.GONE);
            attentionTopLayout.setVisibility(View.GONE);
            attentionTopText.setVisibility(View.GONE);
        }else{
            editTopText.setVisibility(View.GONE);
            setFollowState(UserManager.getInstance().isFollowing(user.getSuid()));
        }
    }

    /**
     * Drives both follow buttons together, the one in the header and the one in the collapsed
     * title bar. While loading, both are disabled and show a spinner instead of text.
     */
    void setAttentionLoading(boolean show){
        if(show){
            attentionTitleLayout.setEnabled(false);
            attentionTopLayout.setEnabled(false);
            attentionTitleProgress.setVisibility(View.VISIBLE);
            attentionTopProgress.setVisibility(View.VISIBLE);
            attentionTitleText.setVisibility(View.GONE);
            attentionTopText.setVisibility(View.GONE);
        }else{
            // Only the hide path has this guard; it is the path the request error callbacks below
            // call.
            if(attentionTitleLayout == null || attentionTopProgress == null){
                return;
            }
            attentionTitleLayout.setEnabled(true);
            attentionTopLayout.setEnabled(true);
            attentionTitleProgress.setVisibility(View.GONE);
            attentionTopProgress.setVisibility(View.GONE);
            attentionTitleText.setVisibility(View.VISIBLE);
            attentionTopText.setVisibility(View.VISIBLE);
        }
    }



    private void bindClickListeners(){
        /**
         * 返回
         */
        findViewById(R.id.title_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 已关注/关注
         */
        attentionTitleText.setOnClickListener(new View.OnClickListener() {
            // The title-bar button forwards to the header button, so all follow logic lives in one
            // handler.
            @Override
            public void onClick(View v) {
                if(attentionTopText != null){
                    attentionTopText.performClick();
                }
            }
        });
        // Checks run in order: logged out opens login, own page shows a toast, then the header
        // layout's selected state (set by setFollowState) chooses between unfollow, which asks for
        // confirmation, and follow, which is sent at once.
        attentionTopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(attentionTopText == null || attentionTitleText == null){
                    return;
                }
                if(!UserManager.getInstance().isLoggedIn()){
                    //先跳转至登录页面
                    UserLoginActivity.start(UserDetailActivity.this);
                    return;
                }
                if(UserManager.getInstance().isSameUser(user)){
                    CustomToast.showShort("对自己不能进行该操作哦");
                    return;
                }
                if(attentionTopLayout.isSelected()){
                    //取消关注
                    new DDAlertDialog.Builder(UserDetailActivity.this)
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setMessage("您确定要取消关注吗？")
                            .setLeftButton("确定", new DDAlertDialog.ButtonClickListener() {
                                @Override
                                public void onClick(DDAlertDialog dialog) {
                                    // The suid is read when the user confirms and is passed to the
                                    // success callback along with the request URL.
                                    final int suid = user.getSuid();
                                    RequestFactory.stringRequest().asyncGet(ApiUrls.cancelFollow(suid),
                                            new UnfollowCallback(UserDetailActivity.this,suid),
                                            error -> {
                                                if (!StringUtils2.isEmpty(error.errorMessage)) {
                                                    CustomToast.showShort(error.errorMessage);
                                                } else {
                                                    CustomToast.showShort("取消关注失败");
                                                }
                                                setAttentionLoading(false);
                                            });
                                    dialog.dismiss();
                                }
                            })
                            .setRightButton("取消", null)
                            .show();
                }else{
                    //关注
                    RequestFactory.stringRequest().asyncGet(ApiUrls.follow(user.getSuid()),
                            new FollowCallback(UserDetailActivity.this),
                            error -> {
                                // Failure handling is the same for follow and unfollow: the
                                // server's message is shown if present, otherwise a fixed text,
                                // and then both buttons leave the loading state.
                                if (!StringUtils2.isEmpty(error.errorMessage)) {
                                    CustomToast.showShort(error.errorMessage);
                                } else {
                                    CustomToast.showShort("关注失败");
                                }
                                setAttentionLoading(false);
                            });
                }
            }
        });
        /**
         * 编辑
         */
        editTopText.setOnClickListener(new View.OnClickListener() {
            // Opens the editor with the avatar as a shared element, matched by the avatar's
            // transition name, and records an analytics event.
            @Override
            public void onClick(View view) {
                //进入编辑页面
                if(user != null){
                    //头像要有个转换动画
                    String transitionName = ViewCompat.getTransitionName(userHeadImage);
                    Pair<View,String> pair = Pair.create((View)userHeadImage,transitionName);
                    EditUserInfoActivity.start(UserDetailActivity.this,user,pair);
                    UmengInit.Ins_Analytics.sendEvent("EVENT_EDIT_USER_INFO");
                }
            }
        });
        /**
         * 头像长按事件
         */
        userHeadImage.setOnLongClickListener(new View.OnLongClickListener() {
            // Admins only: returns true to consume the long press after starting a block. Everyone
            // else gets false, so the press is not consumed.
            @Override
            public boolean onLongClick(View view) {
                if(user != null && UserManager.getInstance().isAdmin()){
                    BlockController.blockUser(UserDetailActivity.this, user);
                    return true;
                }
                return false;
            }
        });
        /**
         * 设置顶部的跟内容切换
         */

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_view);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(attentionTitleLayout == null || titleName == null){
                    return;
                }

                // The scroll range is split into thirds, and the title-bar name and follow button
                // fade in over the last third. Example: total 300 gives unit 100; offset -250
                // gives distance 50 and alpha 0.5; at -300 alpha is 1. Both become clickable once
                // |offset| reaches 200.
                int total = appBarLayout.getTotalScrollRange();
                int unit = total / 3;//将一屏的距离分成三段
                //滑了两段一以上时，就可以点击了

                int distance = Math.abs(verticalOffset) - unit - unit;

                attentionTitleLayout.setAlpha(distance * 1f / unit);
                titleName.setAlpha(distance * 1f / unit);

                if(Math.abs(verticalOffset) >= (unit * 2)){
                    attentionTitleLayout.setEnabled(true);
                    titleName.setEnabled(true);
                }else{
                    attentionTitleLayout.setEnabled(false);
                    titleName.setEnabled(false);
                }
            }
        });

        /**
         * 已关注、粉丝列表
         */
        attentionNum.setOnClickListener(new View.OnClickListener() {
            // Follower and followee lists open only on one's own page; on another user's page the
            // tap does nothing.
            @Override
            public void onClick(View v) {
                if(UserManager.getInstance().isSameUser(user)){
                    //只有看自己的才能去
                    UserFollowActivity.start(UserDetailActivity.this, UserFollowActivity.LIST_ATTS_ID);
                }
            }
        });
        // The caption forwards its tap to the number beside it, and the fans caption below does
        // the same.
        attentionPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(attentionNum !=null){
                    attentionNum.performClick();
                }
            }
        });

        fansNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //其他人不可看我的粉丝
                if(UserManager.getInstance().isSameUser(user)){
                    UserFollowActivity.start(UserDetailActivity.this, UserFollowActivity.LIST_FANS_ID);
                }
            }
        });

        fansPrompt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fansNum !=null){
                    fansNum.performClick();
                }
            }
        });
    }

    /**
     * Shows the bean passed in at once, then requests fresh data; the presenter delivers it to
     * onUserUpdated.
     */
    @Override
    protected void initEvents() {
        bindUserInfo();
        if(user != null){
            //刷新用户信息
            presenter.loadUserInfo(user.getSuid());
        }
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    /**
     * The bean itself is not put in the Intent; only the int handle from ConfigRegistry.put is.
     */
    public static void start(Context context, UserBean user) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra(KEY_USER_IDENTIFY, ConfigRegistry.put(user));
        context.startActivity(intent);
    }
    /**
     * 设置关注状态
     */
    final void setFollowState(boolean isFollow) {
        // Does nothing on one's own page. Otherwise both follow buttons are shown with spinners
        // hidden; a logged-out viewer always sees "+ 关注" whatever isFollow is. The selected state
        // set here is what the click handler reads to pick unfollow.
        if(!UserManager.getInstance().isSameUser(user)){
            attentionTitleLayout.setVisibility(View.VISIBLE);
            attentionTitleText.setVisibility(View.VISIBLE);
            attentionTitleProgress.setVisibility(View.GONE);

            attentionTopLayout.setVisibility(View.VISIBLE);
            attentionTopText.setVisibility(View.VISIBLE);
            attentionTopProgress.setVisibility(View.GONE);

            if(!UserManager.getInstance().isLoggedIn() || !isFollow){
                //未登录或未关注
                attentionTopLayout.setSelected(false);
                attentionTitleLayout.setSelected(false);

                attentionTopText.setText("+ 关注");
                attentionTitleText.setText("+ 关注");
            }else {
                attentionTopLayout.setSelected(true);
                attentionTitleLayout.setSelected(true);

                attentionTopText.setText("已关注");
                attentionTitleText.setText("已关注");
            }

        }
    }

    /**
     * 数据绑定
     */
    private void bindUserInfo(){
        // Returns without touching views when there is no bean. The background is blurred and
        // sized to 500x500, the avatar falls back to picurl when icon is empty, counts go through
        // ConvertUtil.formatCount, and an empty signature gets a default line.
        if(user == null){
            return;
        }
        if (!TextUtils.isEmpty(user.getBg())) {
            ImageLoader2.load4(this, user.getBg(), topBgImage,
                    ImageLoader2.Builder.create().blur(8,2).overrideSize(500,500));
        }

        if (!TextUtils.isEmpty(user.getIcon())){
            ImageLoaderUtils.displayAuthor(user.getIcon(),userHeadImage);
        }else{
            ImageLoaderUtils.displayAuthor(user.getPicurl(),userHeadImage);
        }

        titleName.setText(user.getName());
        topTitleName.setText(user.getName());
        fansNum.setText(ConvertUtil.formatCount(user.getFollower_count()));
        attentionNum.setText(ConvertUtil.formatCount(user.getFollowee_count()));
        if(!StringUtils2.isEmpty(user.getDesp())){
            descText.setText(user.getDesp());
        }else{
            descText.setText("本宝宝暂时没有想到个性签名~~~");
        }
    }


    /**
     * On one's own page the new bean gets the current token and keeps all_followees from the
     * stored USER_DATA before it is saved. On other pages only the follow state is taken from it.
     * Either way it replaces user and is rebound.
     */
    @Override
    public void onUserUpdated(UserBean data) {
        //用户信息更新成功
        if(UserManager.getInstance().isSameUser(user)){
            //对于自己，更新下用户数据
            //补上当前token再保存
            data.setUtoken(UserManager.getInstance().getCurrentToken());
            UserBean now = UserManager.USER_DATA;
            if(now != null){
                //保留关注的人数据
                data.setAll_followees(now.getAll_followees());
            }
            UserManager.getInstance().saveUserData(data);
        }else{
            setFollowState(data.isIs_followee());
        }
        user = data;
        bindUserInfo();
    }

    /**
     * Runs on the main thread. RefreshEvent rebinds one's own page from USER_DATA. CancelEvent
     * updates the bean on one's own page, then recomputes the follow buttons on any page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BaseEvent event) {
        if(event instanceof RefreshEvent){
            if(UserManager.getInstance().isSameUser(user)){
                //对于自己，更新下用户数据
                user = UserManager.USER_DATA;
                bindUserInfo();
            }
        }else if(event instanceof CancelEvent){
            if(UserManager.getInstance().isSameUser(user)){
                //对于自己，更新下用户数据
                user = UserManager.USER_DATA;
            }
            refreshFollowViews();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1002 with RESULT_OK reloads the user from the server.
        if(requestCode == 1002 && resultCode == Activity.RESULT_OK){
            if(user != null){
                //更新UI
                presenter.loadUserInfo(user.getSuid());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The registry entry is removed only when the activity is really finishing, so an activity
        // recreated after a configuration change can still read its handle.
        if (isFinishing()) {
            ConfigRegistry.remove(getIntent().getIntExtra(KEY_USER_IDENTIFY, -1));
        }
        super.onDestroy();
    }
}
