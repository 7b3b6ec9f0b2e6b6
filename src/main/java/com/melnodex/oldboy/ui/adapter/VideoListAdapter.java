/*
 * Binds a playlist's video rows on top of StreamAdAdapter, using the big-cover or compact row
 * layout chosen by the base class flag bigCover. getContentView inflates and caches a
 * VideoViewHolder. bindAd then fills the duration, play count, title, cover and the praise, share
 * and download actions. A row click notifies itemListener and plays the whole items list from that
 * position. listBean is the playlist the rows belong to: it decides whether praise is shown and is
 * passed to DownloadManager2 on download and to PlaybackManager on play.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.common.util.ConvertUtil;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengShare;
import com.melnodex.oldboy.ui.base.adapter.StreamAdAdapter;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.CenteredImageSpan;
import com.melnodex.oldboy.ui.widget.FloatingTextPopup;
import com.melnodex.oldboy.utils.PermissionHelper;

import com.melnodex.duonewslib.util.StringUtils2;

public class VideoListAdapter extends StreamAdAdapter<CommonBean> {
    /**
     * Context for the praise popup and for the big-cover new-item drawable.
     */
    Activity activity;
    private CommonBean listBean;

    static class VideoViewHolder {
        private ImageView cover;
        private TextView duration;
        private LinearLayout downloadLayout;
        private TextView downloadText;
        LinearLayout praiseLayout;
        private ImageView newBadge;
        private TextView praiseText;
        private LinearLayout shareLayout;
        private TextView shareText;
        private TextView subtitle;
        private TextView title;

        private VideoViewHolder() {
        }
    }

    public VideoListAdapter(Activity activity, CommonBean commonBean) {
        // This constructor takes the list style flag from AdManager's isVideoListTypeOne and
        // passes it to StreamAdAdapter.
        this(activity, commonBean, AdManager.getInstance().isVideoListTypeOne());
    }

    public VideoListAdapter(Activity activity, CommonBean commonBean, boolean z) {
        super(z);
        this.activity = activity;
        this.listBean = commonBean;
    }

    /**
     * Called from DownloadCallback after the permission request. It records the item under
     * listBean, then marks the row as added and disables it so it cannot be queued again from this
     * row.
     */
    void addToDownload(CommonBean commonBean, VideoViewHolder videoViewHolder) {
        DownloadManager2.getInstance().updateBean(this.listBean, commonBean);
        videoViewHolder.downloadText.setText("已添加");
        videoViewHolder.downloadLayout.setSelected(true);
        videoViewHolder.downloadLayout.setEnabled(false);
    }

    private void bindPraise(final CommonBean commonBean, final VideoViewHolder videoViewHolder) {
        // If the user voted recently but the count is still 0, "1" is shown so that vote is
        // visible. Otherwise the formatted count is shown; for example, no vote and mPraiseCount 0
        // gives formatCount(0).
        boolean isVotedRecently = PraiseController.isVotedRecently(1, 2, commonBean.mRid);
        videoViewHolder.praiseText.setText((!isVotedRecently || commonBean.mPraiseCount != 0) ? ConvertUtil.formatCount(commonBean.mPraiseCount) : "1");
        videoViewHolder.praiseLayout.setSelected(isVotedRecently);
        videoViewHolder.praiseLayout.setOnClickListener(view -> {
            if (commonBean == null) {
                return;
            }
            // A selected layout means a vote was already cast, so further taps do nothing. The
            // first tap votes, shows the count plus one locally and selects the layout.
            if (videoViewHolder.praiseLayout == null || !videoViewHolder.praiseLayout.isSelected()) {
                PraiseController.voteSimple(1, 2, commonBean.mRid);
                videoViewHolder.praiseText.setText(ConvertUtil.formatCount(commonBean.mPraiseCount + 1));
                videoViewHolder.praiseLayout.setSelected(true);
                // The "+1" popup is posted 50 ms later on the main handler at an offset of -10dp
                // from the praise layout. It is skipped if activity is null.
                App.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (VideoListAdapter.this.activity == null) {
                            return;
                        }
                        FloatingTextPopup dismissablePopup = new FloatingTextPopup(VideoListAdapter.this.activity);
                        dismissablePopup.setText("+1");
                        dismissablePopup.showAt(videoViewHolder.praiseLayout, -DensityUtils.dip2px(AppConfig.CONTEXT, 10.0f));
                    }
                }, 50L);
            }
        });
    }

    private int getLayoutId() {
        return this.bigCover ? R.layout.item_list_video_big : R.layout.item_list_video;
    }

    @Override
    protected View getContentView(int i, View view, ViewGroup viewGroup) {
        VideoViewHolder viewHolder1;
        if (view == null) {
            viewHolder1 = new VideoViewHolder();
            view = inflater2.inflate(getLayoutId(), viewGroup, false);
            viewHolder1.cover = (ImageView) view.findViewById(R.id.item_big_img);
            viewHolder1.title = (TextView) view.findViewById(R.id.item_title);
            viewHolder1.subtitle = (TextView) view.findViewById(R.id.item_subtitle);
            viewHolder1.duration = (TextView) view.findViewById(R.id.item_video_duration);
            viewHolder1.shareLayout = (LinearLayout) view.findViewById(R.id.share_ll);
            viewHolder1.shareText = (TextView) view.findViewById(R.id.share_tv);
            viewHolder1.downloadLayout = (LinearLayout) view.findViewById(R.id.down_ll);
            viewHolder1.downloadText = (TextView) view.findViewById(R.id.down_tv);
            viewHolder1.praiseLayout = (LinearLayout) view.findViewById(R.id.praise_ll);
            viewHolder1.praiseText = (TextView) view.findViewById(R.id.praise_tv);
            // Only the compact layout has a new-video badge. In the big layout newBadge stays
            // null, and the title carries the badge instead.
            if (!bigCover) {
                viewHolder1.newBadge = (ImageView) view.findViewById(R.id.iv_new_video);
            }
            view.setTag(viewHolder1);
        } else {
            viewHolder1 = (VideoViewHolder) view.getTag();
        }
        bindAd(view, viewHolder1, i);
        return view;
    }

    private void bindDownload(final CommonBean commonBean, final VideoViewHolder videoViewHolder) {
        boolean isDownloadable = isDownloadable(commonBean);
        // 0 and 8 are View.VISIBLE and View.GONE.
        videoViewHolder.downloadLayout.setVisibility(isDownloadable ? 0 : 8);
        if (isDownloadable) {
            boolean isDownloading = DownloadManager2.getInstance().isDownloading(commonBean.mRid);
            videoViewHolder.downloadText.setText(isDownloading ? "已添加" : "下载");
            videoViewHolder.downloadLayout.setSelected(isDownloading);
            // Rows already downloading show "已添加" and are disabled, so the listener below only
            // fires for items not yet queued.
            videoViewHolder.downloadLayout.setEnabled(!isDownloading);
            // The download itself happens in DownloadCallback once the storage permission request
            // returns.
            videoViewHolder.downloadLayout.setOnClickListener(view -> PermissionHelper.requestStorageWithCheck(new DownloadCallback(VideoListAdapter.this, commonBean, videoViewHolder)));
        }
    }

    private void bindAd(View view, VideoViewHolder viewHolder, int i) {
        final CommonBean item = getItem(i);
        if (item == null) {
            return;
        }
        viewHolder.duration.setText(FormatUtils.formatDuration(item.mDuration));
        viewHolder.subtitle.setText(ConvertUtil.formatCount(item.mPlayCount));

        CommonBean listBean = this.listBean;
        // Praise is hidden only when a list bean exists and its mRid is -10. A null listBean still
        // shows praise.
        if (listBean == null || listBean.mRid != -10) {
            viewHolder.praiseLayout.setVisibility(View.VISIBLE);
            bindPraise(item, viewHolder);
        } else {
            viewHolder.praiseLayout.setVisibility(View.GONE);
        }

        viewHolder.shareLayout.setVisibility(AppFlavor.isStandardBuild() ? View.VISIBLE : View.GONE);
        // Sharing uses MainActivity.Instance, not this adapter's activity.
        viewHolder.shareLayout.setOnClickListener(v -> UmengShare.getInstance().shareVideo(MainActivity.Instance, item));

        bindDownload(item, viewHolder);

        // The listener captures position i. It notifies itemListener when one is set and then
        // always starts playback.
        view.setOnClickListener(view2 -> {
            if (VideoListAdapter.this.itemListener != null) {
                VideoListAdapter.this.itemListener.onItemClick(view2, getItem(i), i);
            }
            play(this.listBean, i);
        });

        if (bigCover) {
            ImageLoaderUtils.displayWithOptions(item.mImgUrl, viewHolder.cover, ImageLoaderUtils.getCachedOptions(R.drawable.default_dance_cover));
            // Titles are numbered from 1: position 0 with the name "Waltz" becomes "1. Waltz".
            String title = String.format("%d. %s", Integer.valueOf(i + 1), item.mName);
            if (item.isNew) {
                // The two leading spaces give the span a character to replace. The drawable covers
                // index 0 to 1, and the second space separates the icon from the number.
                SpannableString spannableString = new SpannableString("  " + title);
                Drawable drawable = activity.getResources().getDrawable(R.drawable.icon_new_video_big);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannableString.setSpan(new CenteredImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.title.setText(spannableString);
            } else {
                viewHolder.title.setText(title);
            }
        } else {
            ImageLoaderUtils.displayDefault(item.mImgUrl, viewHolder.cover);
            viewHolder.title.setText(String.format("%d. %s", Integer.valueOf(i + 1), item.mName));
            viewHolder.newBadge.setVisibility(item.isNew ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Melnodex items are always downloadable. Youku items are downloadable only when Youku download
     * is enabled or a direct mDUrl is present. Null beans and other sources are not.
     */
    private boolean isDownloadable(CommonBean commonBean) {
        if (commonBean != null) {
            SourceType sourceType = commonBean.mResSrc;
            if (sourceType == SourceType.Melnodex) {
                return true;
            }
            if (sourceType == SourceType.Youku) {
                return AdManager.getInstance().isEnableYoukuDownload() || !StringUtils2.isEmpty(commonBean.mDUrl);
            }
        }
        return false;
    }

    private void play(CommonBean commonBean, int i) {
        // The runtime flag is set before the full items list and the start index are handed to the
        // video controller.
        AppRuntimeState.isVideoPlayLoad = true;
        PlaybackManager.getVideoController().playFromList(commonBean, this.items, i);
    }
}
