/*
 * Paged list of the logged-in user's followers or followees, the type taken from the fragment
 * argument. BaseFeedFragment drives paging: buildRequest picks the endpoint for the current page,
 * and onResponse parses the JSON with fastjson, fills users (clearing it on refresh), refreshes
 * the adapter and reports whether more pages exist. users is the list handed to the adapter.
 * FollowEvents posted on the event bus add or remove rows so the followee list stays in step with
 * follow changes made elsewhere.
 */
package com.melnodex.oldboy.ui.view.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.dialog.DDAlertDialog;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.FollowEvent;
import com.melnodex.oldboy.data.bean.FollowListBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.ui.adapter.user.UserFansListAdapter;
import com.melnodex.oldboy.ui.base.BaseFeedFragment;
import com.melnodex.oldboy.ui.controller.AttentionController;
import com.melnodex.oldboy.ui.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 粉丝，关注列表
 */

public class UserFollowFrg extends BaseFeedFragment {

    private static final String KEY_LIST_ID = "key_list_id";

    /**
     * Created in onCreateView and cleared and nulled in onDestroyView; the adapter is built over
     * this list.
     */
    private List<UserBean> users;
    private int listType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_recyclerview;
    }

    private boolean isFansList(){
        if (listType == UserFollowActivity.LIST_FANS_ID) {
            return true;
        }
        return false;
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        listType = bundle.getInt(KEY_LIST_ID);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected int dispatchLazyLoad() {
        // Reports how many users are already loaded.
        return users.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        users = new ArrayList<>();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(users != null){
            users.clear();
            users = null;
        }
    }

    /**
     * Negative positions are ignored. The row is read only when the user confirms, so pos is
     * looked up against the list as it stands at that moment.
     */
    void showUnfollowDialog(final int pos) {
        if (createAdapter() == null || pos < 0) return;
        new DDAlertDialog.Builder(getHostActivity())
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setMessage("您确定要取消关注吗？")
                .setLeftButton("确定", new DDAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DDAlertDialog dialog) {
                        UserBean data = (UserBean)createAdapter().getItem(pos);
                        if (data != null) {
                            AttentionController.unfollow(data, 0);
                        }
                        dialog.dismiss();
                    }
                })
                .setRightButton("取消", null)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final BaseEvent event) {
        if(event instanceof FollowEvent){
            final FollowEvent followEvent = (FollowEvent) event;
            final UserBean data = followEvent.getUser();
            // Only the followee list reacts, and only while its view exists.
            if (!isViewReleased() && data != null && !isFansList()) {
                // The check below needs this row absent for a follow event and present for an
                // unfollow, so a repeated event changes nothing.
                int pos = CollectionUtils.indexOf(users, new UserBeanSuidPredicate(this, data));
                // 如果是关注列表
                if (followEvent.isFollowed() ? pos < 0 : pos >= 0) {
                    // A follow event for a user not yet listed appends the event's bean; an
                    // unfollow removes that row. The empty view then reflects the new size.
                    if (followEvent.isFollowed()) {
                        createAdapter().addData(data);
                    } else {
                        createAdapter().remove(pos);
                    }

                    // An empty list switches to the hidden state; otherwise content is shown.
                    if(CollectionUtils.isEmpty(users)){
                        hide();
                    }else {
                        showContent();
                    }
                }
            }
        }
    }

    @Override
    protected void initRecyclerView() {
        super.initRecyclerView();
        // Both click listeners receive this fragment.
        createAdapter().setOnItemChildClickListener(new UserItemChildClickListener(this));

        createAdapter().setOnItemClickListener(new UserItemClickListener(this));
    }


    @Override
    protected BaseQuickAdapter createAdapter() {
        // Built once. The second argument is true for the followee list and false for the fans
        // list.
        if (adapter == null) {
            adapter = new UserFansListAdapter(users, !isFansList());
        }
        return adapter;
    }

    @Override
    protected ApiRequest buildRequest() {
        if(isFansList()){
            return ApiUrls.getFollowerList(page, pageSize);
        }else{
            return ApiUrls.getFolloweeList(page, pageSize);
        }
    }

    public static UserFollowFrg newInstance(int type){
        UserFollowFrg frg = new UserFollowFrg();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LIST_ID, type);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    protected void onResponse(JSONObject response, boolean isRefresh) {
        // Returns if the view is gone. A parse failure shows a toast and leaves bean null; a
        // refresh still clears users, and paging then ends because has_more is taken as false.
        // Example: a refresh returning 20 users with has_more true replaces the list with those 20
        // and allows the next page to load.
        if (isViewReleased()) {
            return;
        }
        FollowListBean bean = null;
        try {
            bean = JSON.parseObject(response.toString(), FollowListBean.class);
        } catch (Exception e) {
            CustomToast.showShort("数据解析错误");
        }

        if(isRefresh){
            users.clear();
        }
        if(bean != null && bean.isSuccess()){
            FollowListBean.DataBean dataBean = bean.getData();
            if(dataBean != null && !CollectionUtils.isEmpty(dataBean.getUser())){
                users.addAll(dataBean.getUser());
            }
        }
        createAdapter().notifyDataSetChanged();
        onLoadComplete(bean != null && bean.getData() != null && bean.getData().isHas_more());
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected IAdStyleAdapter getAdStyleAdapter() {
        // No ad style adapter is supplied for this list.
        return null;
    }
}
