/*
 * Full-screen pager that shows a list of post media one page at a time, with author, follow,
 * share, praise and download controls for the current item. launch puts a copy of the list in
 * ConfigRegistry and sends only its integer id and the start position through the Intent. onCreate
 * reads these into a retained ViewModel, filling only fields the ViewModel does not already hold.
 * onDestroy drops the registry entry only when the activity is really finishing. The adapter
 * reports each bound page through PageChangeHandler, which updates viewModel.currentMedia and
 * redraws the control bar, while EventBus follow and cancel events keep the follow button in step.
 */
package com.melnodex.oldboy.ui.view.community;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.common.ui.base.BaseActivity;
import com.melnodex.common.ui.view.effect.ViewPagerEffects;
import com.melnodex.common.ui.view.hvviewpager.HVViewPager;
import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.common.util.ConvertUtil;
import com.melnodex.common.util.ScreenUtil;
import com.melnodex.common.util.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.CancelEvent;
import com.melnodex.oldboy.event.message.FollowEvent;
import com.melnodex.oldboy.thirdparty.umeng.UmengShare;
import com.melnodex.oldboy.ui.controller.AttentionController;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.utils.StatusBarUtils;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginActivity;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostDataDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PostDataDetailActivity";

	private static final String KEY_POSITION = "key_position";
	private static final String KEY_OBJECT_IDENTIFY = "key_object_identify";

	/**
	 * Obtained from ViewModelProviders, so it outlives configuration changes; its position,
	 * mediaList and currentMedia are read by every other method here.
	 */
	PostDataDetailViewModel viewModel;
	private PostDataHVPagerAdapter pagerAdapter;

	private TextView titleText;

	private ImageView authorView;
	private ImageView addAttentionView;
	private TextView numberText;
	private TextView shareCountText;
	private ImageView praiseView;
	private TextView praiseCountText;
	ImageView downView;

	private View pluginLayout;

	private CommonBean communityBean;

	/**
	 * Builds one CommonBean describing the community-video source on first use and returns that
	 * same instance on later calls.
	 */
	final CommonBean getCommunityBean() {
		if (communityBean == null) {
			communityBean = new CommonBean();
			communityBean.mName = "社区视频";
			communityBean.mRid = -15;
			communityBean.mPid = 4;
			communityBean.mFrPath = "社区视频";
		}
		return communityBean;
	}

	/**
	 * Fills the ViewModel from the Intent and returns true only when both a media list and a
	 * current item exist; onCreate closes the page on false.
	 */
	private boolean loadIntentData() {
		Intent intent = getIntent();
		if (intent == null) {
			return false;
		}
		// A negative position means it has not been loaded yet. A missing extra falls back to page
		// 0, and an already set position, as after a rotation, is kept.
		if (viewModel.position < 0) {
			viewModel.position = intent.getIntExtra(KEY_POSITION, 0);
		}
		if (viewModel.mediaList == null) {
			// the list is handed over through an in-memory registry keyed by an id
			int identify = intent.getIntExtra(KEY_OBJECT_IDENTIFY, -1);
			// A missing extra yields id -1. The unchecked cast relies on launch having stored a
			// List<PostMediaBean> under this id.
			viewModel.mediaList = (List<PostMediaBean>) ConfigRegistry.get(identify);
		}
		// With 3 items, positions 0 to 2 pick an item. Position 3 leaves currentMedia unchanged,
		// so on a first load it stays null and the method returns false.
		if (viewModel.mediaList != null && viewModel.position < viewModel.mediaList.size()) {
			viewModel.currentMedia = viewModel.mediaList.get(viewModel.position);
		}

		return viewModel.mediaList != null && viewModel.currentMedia != null;
	}

	/**
	 * Must run only after loadIntentData succeeds, because it reads mediaList, position and
	 * currentMedia. The page listener is added before the adapter is given to the pager.
	 */
	private void initViews() {
		findViewById(R.id.title_back_iv).setOnClickListener(new BackClickListener());
		titleText = findViewById(R.id.title_name_tv);

		HVViewPager pager = findViewById(R.id.content_vp);
		ViewPagerEffects.attach(pager);

		pagerAdapter = new PostDataHVPagerAdapter(activity, viewModel.mediaList);
		pagerAdapter.addListener(new PageChangeHandler());
		pager.setAdapter(pagerAdapter);
		// Opens on the page the caller asked for in launch.
		pager.setCurrentItem(viewModel.position);

		authorView = findViewById(R.id.author_iv);
		authorView.setOnClickListener(this);
		// The author picture comes from the starting item only; refreshViews does not update it
		// when the page changes.
		ImageLoaderUtils.displayAuthor(viewModel.currentMedia.getUser_pic_url(), authorView);

		addAttentionView = findViewById(R.id.add_attention_iv);
		addAttentionView.setOnClickListener(this);

		numberText = findViewById(R.id.number_tv);
		shareCountText = findViewById(R.id.share_cnt_tv);
		findViewById(R.id.share_iv).setOnClickListener(this);

		praiseView = findViewById(R.id.praise_iv);
		praiseView.setOnClickListener(this);
		praiseCountText = findViewById(R.id.praise_cnt_tv);

		downView = findViewById(R.id.down_iv);
		downView.setOnClickListener(this);

		pluginLayout = findViewById(R.id.plugin_layout);
	}

	/**
	 * Redraws the control bar for viewModel.currentMedia; PageChangeHandler calls it on every
	 * bound page.
	 */
	private void refreshViews() {
		titleText.setText(viewModel.currentMedia.getName());

		// The follow button shows only for another user who is not yet followed. INVISIBLE keeps
		// its space in the layout.
		if (!UserManager.getInstance().isCurrentUser(viewModel.currentMedia.getSuid()) &&
				!UserManager.getInstance().isFollowing(viewModel.currentMedia.getSuid())) {
			addAttentionView.setVisibility(View.VISIBLE);
		} else {
			addAttentionView.setVisibility(View.INVISIBLE);
		}

		// One-based counter: position 2 of 5 items shows "3/5".
		numberText.setText((viewModel.position + 1) + "/" + viewModel.mediaList.size());
		shareCountText.setText(ConvertUtil.formatCount(viewModel.currentMedia.getSharecnt()));

		// The praise type is 2 for video media (type 1) and 3 for any other type; onClick uses the
		// same mapping.
		boolean votedRecently = PraiseController.isVotedRecently(1,
				viewModel.currentMedia.getType() == 1 ? 2 : 3,
				(int) viewModel.currentMedia.getId());
		praiseView.setSelected(votedRecently);
		// When the stored count is 0 but this user voted recently, "1" is shown instead of the
		// formatted 0.
		praiseCountText.setText((viewModel.currentMedia.getPrascnt() == 0 && votedRecently) ? "1" :
				ConvertUtil.formatCount(viewModel.currentMedia.getPrascnt()));

		// Download is offered only for video media. While this id is downloading, the button is
		// selected and disabled so it cannot be started twice.
		if (viewModel.currentMedia.getType() == 1) {
			downView.setVisibility(View.VISIBLE);
			boolean isDownloading = DownloadManager2.getInstance().isDownloading((int) viewModel.currentMedia.getId());
			downView.setSelected(isDownloading);
			downView.setEnabled(!isDownloading);
		} else {
			downView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_attention_iv:
				// Following needs a login; without one, the login screen opens and nothing is
				// followed.
				if (!UserManager.getInstance().isLoggedIn()) {
					UserLoginActivity.start(activity);
				} else {
					AttentionController.follow(new UserBean(viewModel.currentMedia.getSuid()), 0);
				}
				break;
			case R.id.author_iv:
				PostMediaBean bean = viewModel.currentMedia;
				// Without a current item, no profile is opened.
				if (bean == null) {
					return;
				}
				UserDetailActivity.start(activity, new UserBean(bean.getSuid()));
				break;
			case R.id.down_iv:
				// Storage permission is checked first, and AddDownloadCallback, given this
				// activity, acts on the result.
				PermissionHelper.requestStorageWithCheck(
						new AddDownloadCallback(this));
				break;
			case R.id.praise_iv:
				int type = viewModel.currentMedia.getType() == 1 ? 2 : 3;
				// The earlier vote state is captured before vote is called, so the local count is
				// raised only for a first praise.
				boolean praised = PraiseController.isVotedRecently(1,
						type, (int) viewModel.currentMedia.getId());

				PraiseController.vote(1, type,
						(int) viewModel.currentMedia.getId(), 0, viewModel.currentMedia.getSuid());

				// A repeat praise still calls vote but changes nothing on screen. A first praise
				// adds one to the local count, e.g. 4 becomes "5", and selects the icon.
				if (!praised) {
					viewModel.currentMedia.setPrascnt(viewModel.currentMedia.getPrascnt() + 1);
					praiseCountText.setText(String.valueOf(viewModel.currentMedia.getPrascnt()));
					praiseView.setSelected(true);
				}
				break;
			case R.id.share_iv:
				UmengShare.getInstance().sharePostMedia(activity, viewModel.currentMedia);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewModel = ViewModelProviders.of(this).get(PostDataDetailViewModel.class);

		ScreenUtil.enableNotchSupport(getWindow());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_post_video_detail);
		StatusBarUtils.setColor(this, getResources().getColor(R.color.theme_color), 0);

		// Registered before the load check, so a page that finishes early is still unregistered in
		// onDestroy.
		EventBusHelper.registerIfAbsent(this);

		// On a failed load, a "failed to open page" toast is shown and the activity finishes
		// without building views, leaving pagerAdapter and every view field null.
		if (!loadIntentData()) {
			ToastUtils.showShort("很抱歉，打开页面失败。");
			finish();
			return;
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Only a real finish removes the registry entry; a destroy for recreation keeps the list
		// reachable under the same id.
		if (isFinishing()) {
			ConfigRegistry.remove(getIntent().getIntExtra(KEY_OBJECT_IDENTIFY, -1));
		}
		super.onDestroy();

		// Null when onCreate finished early.
		if (pagerAdapter != null) {
			pagerAdapter.detachItemListener();
		}

		EventBusHelper.unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BaseEvent event) {
		if (viewModel == null || viewModel.currentMedia == null) {
			return;
		}
		if (event instanceof FollowEvent) {
			FollowEvent followEvent = (FollowEvent) event;
			UserBean bean = followEvent.getUser();
			boolean followed = followEvent.isFollowed();
			if (bean.getSuid() == viewModel.currentMedia.getSuid()) {
				// A follow for this author hides the button with GONE, while refreshViews uses
				// INVISIBLE.
				addAttentionView.setVisibility(followed ? View.GONE : View.VISIBLE);
			}
		} else if (event instanceof CancelEvent) {
			// Hidden for the current user, or for a followed author while logged in; shown in
			// every other case.
			if (UserManager.getInstance().isCurrentUser(viewModel.currentMedia.getSuid())
					|| (UserManager.getInstance().isLoggedIn()
					&& UserManager.getInstance().isFollowing(viewModel.currentMedia.getSuid()))) {
				addAttentionView.setVisibility(View.GONE);
			} else {
				addAttentionView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Null when onCreate finished early; otherwise the active video is paused along with the
		// activity.
		if (pagerAdapter != null) {
			pagerAdapter.pauseVideo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pagerAdapter != null) {
			// The adapter ignores its first resume call, so only later resumes restart the active
			// video.
			pagerAdapter.resumeVideo();
		}
	}

	/**
	 * Copies the list into ConfigRegistry and puts only its id in the Intent, so the list never
	 * passes through the Intent; later changes to the caller's list are not seen by the page.
	 */
	public static void launch(Context context, int position, List<PostMediaBean> beanList) {
		int identify = ConfigRegistry.put(new ArrayList<>(beanList));
		Intent intent = new Intent(context, PostDataDetailActivity.class);
		intent.putExtra(KEY_OBJECT_IDENTIFY, identify);
		intent.putExtra(KEY_POSITION, position);
		context.startActivity(intent);
	}

	/**
	 * Needs initViews to have run, since it uses pluginLayout; GONE also frees the layout's space.
	 */
	public void setPluginHidden(boolean hidden) {
		if (hidden) {
			pluginLayout.setVisibility(View.GONE);
		} else {
			pluginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes the position the adapter binds and keeps the ViewModel in step; refreshViews is
	 * skipped when the list holds null at that slot.
	 */
	private class PageChangeHandler implements PostDataHVPagerAdapter.PageChangeListener {

		@Override
		public void onPageChanged(int position) {
			viewModel.position = position;
			// A position outside the list makes get throw before the null check.
			viewModel.currentMedia = viewModel.mediaList.get(viewModel.position);
			if (viewModel.currentMedia == null) {
				return;
			}
			refreshViews();
		}
	}

	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
