/*
 * Pager adapter for the post media list that chooses an image or video page by media type and
 * drives each page through three hooks. prepareItem preloads content, bindItem tells the activity
 * the position and makes the page current, and onItemRecycled tears the page down. Only one
 * PostMvPlayer is held as active: selecting any page releases it, and a video page then puts its
 * own player in its place. loggedIds ensures each item's view or play is logged at most once per
 * adapter. pauseVideo and resumeVideo let the activity pass its lifecycle on, with the first
 * resume skipped.
 */
package com.melnodex.oldboy.ui.view.community;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.melnodex.ui.utils.ViewHolder;
import com.melnodex.common.collection.ListDataSource;
import com.melnodex.common.image.ImageLoader2;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.common.ui.view.hvviewpager.ListHVPagerAdapter;
import com.melnodex.common.util.BitmapUtil;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.ui.widget.TouchImageView;
import com.melnodex.oldboy.utils.PermissionHelper;
import com.melnodex.oldboy.video.PostMvPlayer;

import java.util.List;

public class PostDataHVPagerAdapter extends ListHVPagerAdapter<PostMediaBean> {
	private static final String TAG5 = "PostDataHVPagerAdapter";

	private static final int TYPE_IMAGE = 1;
	private static final int TYPE_VIDEO = 2;

	/**
	 * Keys are ids cast to int; the stored value is the full id, but only key presence is checked.
	 */
	private SparseArray<Long> loggedIds = new SparseArray<>();

	private PageChangeListener pageChangeListener;
	private PageBindListener pageBindListener;
	/**
	 * The active player, or null when the current page is an image or no page has been selected.
	 */
	private PostMvPlayer videoPlayer;

	/**
	 * True until the first resumeVideo call, which it causes to be skipped.
	 */
	private boolean firstSelect = true;

	PostDataHVPagerAdapter(Activity activity, List<PostMediaBean> data) {
		super(activity, new ListDataSource<>(data));
	}

	/**
	 * Starts the loading animation, uses a cached thumbnail as both placeholder and error image
	 * when one exists, then loads the full url into the zoomable view. HidePlaceholderListener
	 * receives the loading view.
	 */
	private void preloadImagePage(ViewHolder holder, PostMediaBean bean, int position) {
		// The size is used only by the debug log below.
		int[] size = BitmapUtil.getImageSize(bean.getPath(), 518400);
		DebugLog.debug(TAG5, "pagePreloadForImage: url = " + bean.getPath());
		DebugLog.debug(TAG5, "pagePreloadForImage: position = " + position);
		DebugLog.debug(TAG5, "pagePreloadForImage: size = " + size[0] + ", " + size[1]);

		TouchImageView photoView = (TouchImageView) holder.findView(R.id.pic_iv);
		ImageView loadingView = (ImageView) holder.findView(R.id.loading_iv);
		Drawable loadingDrawable = loadingView.getDrawable();
		if (loadingDrawable instanceof AnimationDrawable) {
			((AnimationDrawable) loadingDrawable).start();
		}
		loadingView.setVisibility(View.VISIBLE);

		Drawable placeholder = null;
		String cachedPath = ImageLoaderUtils.getCachedImagePath(bean.getThumb());
		if (!TextUtils.isEmpty(cachedPath)) {
			DebugLog.debug(TAG5, "cache thumb path: " + cachedPath);
			// createFromPath returns null for a file it cannot decode, in which case the loader
			// gets no placeholder.
			placeholder = Drawable.createFromPath(cachedPath);
		}

		ImageLoader2.Builder optionsBuilder = ImageLoader2.Builder.create();
		if (placeholder != null) {
			optionsBuilder.placeholder(placeholder).error2(placeholder);
		}
		optionsBuilder.setListener(new HidePlaceholderListener(this, loadingView));

		ImageLoader2.load4(activity, bean.getUrl(), photoView, optionsBuilder);
	}

	/**
	 * Attaches the page's player with the bean converted to a CommonBean, then fills its
	 * thumbnail, from the local cache when possible.
	 */
	private void preloadVideoPage(ViewHolder holder, PostMediaBean bean, int position) {
		DebugLog.debug(TAG5, "pagePreloadForVideo: url = " + bean.getPath());
		DebugLog.debug(TAG5, "pagePreloadForVideo: position = " + position);

		PostMvPlayer videoPlayer = (PostMvPlayer) holder.findView(R.id.video_view);
		videoPlayer.attach(activity, bean.toCommonBean());

		Drawable placeholder = null;
		String cachedPath = ImageLoaderUtils.getCachedImagePath(bean.getThumb());
		if (!TextUtils.isEmpty(cachedPath)) {
			DebugLog.debug(TAG5, "cache thumb path: " + cachedPath);
			placeholder = Drawable.createFromPath(cachedPath);
		}

		// A cached thumbnail is set directly. Otherwise, including when getThumbHolder returns
		// null, load5 is asked to load the remote thumb.
		if (placeholder != null && videoPlayer.getThumbHolder() != null) {
			videoPlayer.getThumbHolder().setImageDrawable(placeholder);
		} else {
			ImageLoader2.load5(activity, bean.getThumb(), videoPlayer.getThumbHolder());
		}
	}

	/**
	 * An image page releases any active video player and logs a picture view the first time this
	 * id is shown.
	 */
	private void selectImagePage(ViewHolder holder, PostMediaBean bean, int position) {
		DebugLog.debug(TAG5, "pageSelectForImage: position = " + position);

		releaseVideoPlayer();

		if (shouldLogView(bean)) {
			LogHelper.logPicView(String.valueOf(bean.getId()));
		}
	}

	private void selectVideoPage(ViewHolder holder, PostMediaBean bean, int position) {
		DebugLog.debug(TAG5, "pageSelectForVideo: position = " + position);

		final PostMvPlayer videoPlayer = (PostMvPlayer) holder.findView(R.id.video_view);

		// The previous player is released before this page's player becomes the active one, so
		// only one player is held at a time.
		releaseVideoPlayer();

		this.videoPlayer = videoPlayer;
		this.videoPlayer.prepareLoad();
		// When storage access is refused, shouldRequest true calls
		// PermissionHelper.showCameraDialog; false only shows a short toast.
		this.videoPlayer.setStorageDeniedListener(
				shouldRequest->{
					if (shouldRequest) {
						PermissionHelper.showCameraDialog(activity);
					} else {
						CustomToast.showShort("下载的视频授权才可以播放哦");
					}
				});

		if (shouldLogView(bean)) {
			LogHelper.logPlay((int) bean.getId(), "");
		}
	}

	/**
	 * Does nothing when no video page is active.
	 */
	void pauseVideo() {
		if (videoPlayer != null) {
			videoPlayer.onFragmentPause();
		}
	}

	void resumeVideo() {
		// The first call only clears the flag; every later call resumes the active player, if any.
		if (firstSelect) {
			firstSelect = false;
			return;
		}
		if (videoPlayer != null) {
			videoPlayer.onFragmentResume();
		}
	}

	@Override
	protected void onItemRecycled(ViewHolder holder, PostMediaBean data, int position) {
		super.onItemRecycled(holder, data, position);
		// Null data skips teardown. A recycled video page stops its own player, but the
		// videoPlayer field is left as it is.
		if (data == null) {
			return;
		}
		if (getItemType(position) == TYPE_IMAGE) {
			destroyImagePage(holder, data, position);
		} else if (getItemType(position) == TYPE_VIDEO) {
			destroyVideoPage(holder, data, position);
		}
	}

	// media type 2 is shown as an image page, media type 1 as a video page
	@Override
	protected int getItemType(int position) {
		// Null items and unknown media types fall back to the base class type.
		if (dataSource.get(position) == null) {
			return super.getItemType(position);
		}
		if (dataSource.get(position).getType() == 2) {
			return TYPE_IMAGE;
		} else if (dataSource.get(position).getType() == 1) {
			return TYPE_VIDEO;
		}
		return super.getItemType(position);
	}

	@Override
	protected void bindItem(ViewHolder holder, PostMediaBean data, int position) {
		// The activity is told the position before the null check, so it also hears about null
		// slots, which PageChangeHandler then skips.
		if (pageChangeListener != null) {
			pageChangeListener.onPageChanged(position);
		}

		if (data == null) {
			return;
		}
		if (getItemType(position) == TYPE_IMAGE) {
			selectImagePage(holder, data, position);
		} else if (getItemType(position) == TYPE_VIDEO) {
			selectVideoPage(holder, data, position);
		}
	}

	private void destroyImagePage(ViewHolder holder, PostMediaBean bean, int position) {
		// Image pages need no teardown beyond this debug log.
		DebugLog.debug(TAG5, "pageDestroyForImage: position = " + position);
	}

	private void destroyVideoPage(ViewHolder holder, PostMediaBean bean, int position) {
		DebugLog.debug(TAG5, "pageDestroyForVideo: position = " + position);

		final PostMvPlayer videoPlayer = (PostMvPlayer) holder.findView(R.id.video_view);
		videoPlayer.stop();
	}

	@Override
	protected void prepareItem(ViewHolder holder, PostMediaBean data, int position) {
		// Fires for every prepared position, whether or not its data is null.
		if (pageBindListener != null) {
			pageBindListener.onPageBound(position);
		}

		if (data == null) {
			return;
		}
		if (getItemType(position) == TYPE_IMAGE) {
			preloadImagePage(holder, data, position);
		} else if (getItemType(position) == TYPE_VIDEO) {
			preloadVideoPage(holder, data, position);
		}
	}

	void addListener(PageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setPageBindListener(PageBindListener listener) {
		pageBindListener = listener;
	}

	private boolean shouldLogView(PostMediaBean bean) {
		// Returns true once per id and records it: ids 7, 7, 9 give true, false, true. The int
		// cast means two ids that differ only above the int range share one key.
		if (loggedIds != null && loggedIds.indexOfKey((int) bean.getId()) < 0) {
			loggedIds.put((int) bean.getId(), bean.getId());
			return true;
		}
		return false;
	}

	/**
	 * Called from the activity's onDestroy; it releases the active player but leaves the field
	 * set.
	 */
	@Override
	public void detachItemListener() {
		super.detachItemListener();
		if (videoPlayer != null) {
			videoPlayer.release();
		}
	}

	/**
	 * Clearing the field after release makes pauseVideo and resumeVideo do nothing until another
	 * video page is selected.
	 */
	private void releaseVideoPlayer() {
		if (videoPlayer != null) {
			videoPlayer.release();
			videoPlayer = null;
		}
	}

	@Override
	protected int getLayoutId(int viewType) {
		// Any type other than image or video yields -1.
		if (viewType == TYPE_IMAGE) {
			return R.layout.item_post_data_detail_image;
		} else if (viewType == TYPE_VIDEO) {
			return R.layout.item_post_data_detail_video;
		}
		return -1;
	}

	/**
	 * Implemented by the activity's PageChangeHandler to track the current page.
	 */
	public interface PageChangeListener {
		void onPageChanged(int position);
	}

	/**
	 * Optional; set through setPageBindListener and called from prepareItem.
	 */
	public interface PageBindListener {
		void onPageBound(int position);
	}
}
