/*
 * Shows one category's news feed. DuoNewsFragment's pager passes the category key and name as
 * arguments. The first lazy init reads the cached page through CacheManager and NewsPageCallback.
 * Refresh and load-more events from NewsAdapter come back through NewsItemListener to loadNews,
 * and NewsHttpCallback inserts ads into that HTTP result and adds it to the adapter. Failures end
 * in showErrorTip, which shows a full-page error while the list is empty and a Snackbar otherwise.
 * Between onCreateView and onDestroyView the fragment is registered with ListenerRegistry, whose
 * notifications scroll to the top and refresh.
 */
package com.melnodex.duonewslib.ui.fragment;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.DuoNewsLibConfig;
import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.ad.AdItem;
import com.melnodex.duonewslib.ad.AdManager;
import com.melnodex.duonewslib.ad.AppProxy;
import com.melnodex.duonewslib.analytics.Analytics2;
import com.melnodex.duonewslib.base.BaseFragment;
import com.melnodex.duonewslib.bean.NewsBean;
import com.melnodex.duonewslib.http.HttpTaskFactory;
import com.melnodex.duonewslib.manager.CacheManager;
import com.melnodex.duonewslib.manager.ChangeListener;
import com.melnodex.duonewslib.manager.ListenerRegistry;
import com.melnodex.duonewslib.manager.ParamManager;
import com.melnodex.duonewslib.ui.activity.NewsDetailActivity;
import com.melnodex.duonewslib.ui.adapter.NewsAdapter;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.duonewslib.util.NetUtils;
import com.melnodex.duonewslib.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 每个新闻类别内的详情
 */

public class NewsFragment extends BaseFragment implements ChangeListener {

    private static final String TAG = "NewsFragment";
    /**
     * Matched in onRequestPermissionsResult to pick out the phone-state request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1000;
    private RecyclerView recyclerView;
    String category;
    /**
     * Stays "unknow" when no arguments arrive; analytics and AppProxy report this value as the
     * category.
     */
    private String categoryName = "unknow";
    private LinearLayoutManager layoutManager;
    /**
     * Package-private so the callback classes can drive the loading state and add results.
     */
    NewsAdapter adapter;

    /**
     * Created afresh in getLayoutId and handed to NewsAdapter in initViews. fetchData,
     * showErrorTip and openArticle check its size and bounds.
     */
    private List<NewsBean.DataBean> dataList;

    /**
     * Null until the first full-page error inflates its stub.
     */
    FrameLayout errorLayout;

    /**
     * True only with a non-null context and a granted READ_PHONE_STATE. A detached fragment
     * therefore counts as lacking the permission, which changes the error text in showErrorTip.
     */
    private boolean hasPhonePermission() {
        Context context = getContext();
        return !(context == null ||
            ContextCompat.checkSelfPermission(context,
                permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED);
    }

    final void loadNews() {
        // Asks once: the shared flag is set right after. The request below goes out without
        // waiting for the answer.
        if (!hasPhonePermission() && !DuoNewsLibConfig.isRequestPermission) {
            requestPermissions(new String[]{permission.READ_PHONE_STATE},
                PERMISSION_REQUEST_CODE);
        }
        DuoNewsLibConfig.isRequestPermission = true;

        // Serves both refresh and load-more, since the only argument given to the parameter
        // builder is the category. NewsHttpCallback uses the adapter's load type to tell the two
        // apart.
        HttpTaskFactory.executeGet("https://open.snssdk.com/data/stream/v3/",
            ParamManager.getInstance().buildNewsParams(category),
            NewsBean.class, new NewsHttpCallback(this));
    }

    private void fetchData() {
        // An empty list means nothing has been shown yet, so the cached page is tried first;
        // otherwise the adapter is asked to refresh.
        if (dataList.size() == 0) {
            CacheManager.loadNews(category, new NewsPageCallback(this));
        } else {
            if (adapter != null) {
                adapter.refresh();
            }
        }
    }

    final void scrollToTop() {
        if (layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    final void showErrorTip() {
        String errorHint;
        if (dataList.size() == 0) {
            // A ViewStub can be inflated only once, so the inflated layout is kept and reused on
            // later errors.
            if (errorLayout == null) {
                ViewStub viewStub = (ViewStub) findView(R.id.news_error_layout);
                View root = viewStub.inflate();
                errorLayout = (FrameLayout) root.findViewById(R.id.error_layout);
                errorLayout.setOnClickListener(new NewsFragmentClickListener(this));
            }

            errorLayout.setVisibility(View.VISIBLE);

            TextView errorTip = (TextView) errorLayout.findViewById(R.id.error_tip);
            // Message priority: no network first, then a missing phone permission, then a generic
            // load error.
            if (NetUtils.isNetworkAvailable(getContext())) {
                if (hasPhonePermission()) {
                    errorTip.setText(R.string.load_error_tip);
                } else {
                    errorTip.setText("权限错误，请开启 [电话] 权限");
                }
            } else {
                errorTip.setText(R.string.net_error_tip);
            }
        } else {
            if (NetUtils.isNetworkAvailable(getContext())) {
                if (!hasPhonePermission()) {
                    errorHint = "权限错误，请开启 [电话] 权限";
                } else {
                    errorHint = "数据加载失败，请稍后重试";
                }
            } else {
                errorHint = "网络异常，请检查您的网络";
            }
            // The list already shows news, so a 1000 ms Snackbar reports the failure without
            // hiding it.
            Snackbar snackbar =
                Snackbar.make(recyclerView, errorHint, 1000);
            snackbar.getView()
                .setBackgroundResource(R.color.news_snake_bar_bg_color);
            snackbar.show();
        }
    }

    @Override protected int getLayoutId() {
        // Runs before initViews, so category, categoryName and dataList are ready when the adapter
        // is built. A missing "name" key leaves categoryName null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            category = arguments.getString("category");
            categoryName = arguments.getString("name");
        }
        dataList = new ArrayList<>();
        return R.layout.fragment_news;
    }

    @Override protected void initViews() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findView(R.id.news_refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.news_recycler_view);

        // NewsItemListener routes item clicks, refresh and load-more back into this fragment.
        adapter = new NewsAdapter(getContext(), category, dataList, new NewsItemListener(this));
        adapter.setRefreshLayout(refreshLayout);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Added before the view is built and removed in onDestroyView, so the registry holds this
        // page only while it has a view.
        ListenerRegistry.getInstance().addListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();

        ListenerRegistry.getInstance().removeListener(this);
    }

    /**
     * 在请求完权限后被调用
     */
    @Override public void onRequestPermissionsResult(int requestCode,
                                                     @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so only the first result is checked. A denial leaves
        // the token alone, and showErrorTip will then name the permission.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
                // 初始化 token
                DuoNewsLib.getInstance().initToken();
            }
        }
    }

    final void openArticle(int position) {
        // Bounds are checked first. The "click_category_news" event is sent before the null and
        // empty-URL checks, so a tap on an item without a URL is still counted there but not in
        // trackArticleClick.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("category", categoryName);
        Analytics2.trackEvent(getContext(), "click_category_news", params);

        NewsBean.DataBean data = dataList.get(position);
        if (data == null) {
            return;
        }

        String articleUrl = data.getArticleUrl();
        if (StringUtils2.isEmpty(articleUrl)) {
            return;
        }

        trackArticleClick(data.getTitle(), articleUrl);

        Intent intent = new Intent(getContext(), NewsDetailActivity.class);
        intent.putExtra("article_url", articleUrl);
        intent.putExtra("has_video", data.isHasVideo());
        intent.putExtra("share_url", data.getShareUrl());

        // Author extras are added only when user info is present; otherwise NewsDetailActivity
        // receives no such keys.
        NewsBean.DataBean.UserInfoBean userInfo = data.getUserInfo();
        if (userInfo != null) {
            intent.putExtra("avatar_url", userInfo.getAvatarUrl());
            intent.putExtra("name", userInfo.getName());
            intent.putExtra("follower_count", userInfo.getFollowerCount());
        }
        startActivity(intent);
    }

    /**
     * Reports the click to the host app through AppProxy when one is set, and always to Analytics2
     * with the title, URL and category name.
     */
    private void trackArticleClick(String title, String url) {
        AppProxy proxy = DuoNewsLib.getInstance().getAppProxy();
        if (proxy != null) {
            proxy.onArticleClick(title, url, categoryName);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("url", url);
        params.put("category", categoryName);
        Analytics2.trackEvent(getContext(), "EVENT_DUO_NEWS", params);
    }

    @Override
    protected void onLazyInit() {
        fetchData();
    }

    /**
     * Adds ads into the given list in place, one after every adFrequency original items.
     */
    void insertAds(List<NewsBean.DataBean> dataList) {
        if (!DuoNewsLib.getInstance().adEnable()) {
            return;
        }
        final Random random = new Random();
        // nextInt(4) gives 0 to 3, so adFrequency is 3, 4, 5 or 6, chosen again on each call.
        int adFrequency = random.nextInt(4) + 3;

        DebugLog.debug(TAG, "insertAdData: " + adFrequency);

        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        int count = 0;
        // Example with frequency 3 and items A to F. At C (count 3) i moves to 3 and the ad goes
        // there. D and E are counted 4 and 5. At F (count 6) the ad goes to index 7, giving A B C
        // ad D E F ad. The i++ keeps the new ad from being counted, and a null ad leaves i
        // unchanged so no item is skipped.
        for (int i = 0; i < dataList.size(); i++) {
            count++;
            if (count % adFrequency == 0) {
                AdItem ad = AdManager.getAd();

                if (ad != null && ad instanceof NewsBean.DataBean) {
                    // 跳过刚插入的广告
                    i++;
                    dataList.add(i, (NewsBean.DataBean) ad);
                }

            }
        }
    }

    @Override
    public void onChanged() {
        // Ignores notifications until this page has a view, is visible and has loaded data, so
        // hidden pages do not reload.
        if (!isViewCreated || !isUserVisible || !isDataLoaded) {
            return;
        }
        // A load that is already in progress is not restarted.
        if (adapter == null || adapter.isLoading()) {
            return;
        }
        scrollToTop();
        adapter.refresh();
    }

    void cacheNews(NewsBean newsBean) {
        // Empty or missing results are not cached, so an empty response cannot replace a stored
        // page.
        if (newsBean == null || newsBean.getData() == null ||
            newsBean.getData().isEmpty()) {
            return;
        }
        CacheManager.saveNews(category, newsBean);
    }
}
