/*
 * Binds CommonBean video rows in one of two layouts, chosen once by the big flag. Each row shows
 * duration, play count, a numbered title, and share, praise and download controls. Praise and
 * download state are read from PraiseController and DownloadManager2 on each bind, and clicks
 * update the row in place without rebinding it. A download click first goes through a storage
 * permission request with an RvDownloadCallback, which receives this adapter, the item and its
 * holder. addToDownloads is the package-visible step that records the item together with albumBean
 * and switches the button to its added state.
 */
package com.melnodex.oldboy.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.common.util.ConvertUtil;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.SourceType;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.thirdparty.umeng.UmengShare;
import com.melnodex.oldboy.ui.controller.PraiseController;
import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.CenteredImageSpan;
import com.melnodex.oldboy.ui.widget.FloatingTextPopup;
import com.melnodex.oldboy.utils.PermissionHelper;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.List;

public class VideoRvListAdapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {
    Activity activity;
    private CommonBean albumBean;
    private boolean big = true;

    public VideoRvListAdapter(final Activity context, @Nullable CommonBean albumBean, @Nullable final List<CommonBean> data, boolean big) {
        // big also decides which branch convert takes, so the cover and title code always match
        // the inflated layout.
        super(big ? R.layout.item_list_video_big : R.layout.item_list_video, data);
        activity = context;
        this.albumBean = albumBean;
        this.big = big;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean item, int pos) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.item_video_duration, FormatUtils.formatDuration(item.mDuration));
        helper.setText(R.id.item_subtitle, ConvertUtil.formatCount(item.mPlayCount));
        bindDownloadButton(helper, item);
        helper.getView(R.id.share_ll).setOnClickListener(v -> {
            UmengShare.getInstance().shareVideo(MainActivity.Instance, item);
        });

        final LinearLayout praiseLayout = helper.getView(R.id.praise_ll);
        final TextView praiseText = helper.getView(R.id.praise_tv);

        // A recent vote marks the row as praised. If the stored count is still 0, 1 is shown in
        // its place.
        boolean selected = PraiseController.isVotedRecently(1, 2, item.mRid);
        praiseText.setText(selected && item.mPraiseCount == 0 ? "1" : ConvertUtil.formatCount(item.mPraiseCount));
        praiseLayout.setSelected(selected);

        praiseLayout.setOnClickListener(v -> {
            if (item == null) {
                return;
            }
            // A row that is already praised ignores further taps, so this row sends at most one
            // vote.
            if (praiseLayout != null && praiseLayout.isSelected()) {
                return;
            }
            PraiseController.voteSimple(1, 2, item.mRid);
            // The shown count is the bean's count plus one, but mPraiseCount itself is not
            // changed. A later bind therefore formats the stored count again.
            praiseText.setText(ConvertUtil.formatCount(item.mPraiseCount + 1));
            praiseLayout.setSelected(true);

            // The +1 popup is posted 50 ms later, offset 10 dp to the left of the praise layout.
            // It is skipped if no activity was given.
            App.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity == null) {
                        return;
                    }
                    FloatingTextPopup popup = new FloatingTextPopup(activity);
                    popup.setText("+1");
                    int xoff = -DensityUtils.dip2px(AppConfig.CONTEXT, 10.0F);
                    popup.showAt(praiseLayout, xoff);
                }
            }, 50L);
        });

        if (big) {
            ImageLoaderUtils.displayWithOptions(item.mImgUrl, (ImageView) helper.getView(R.id.item_big_img),
                    ImageLoaderUtils.getCachedOptions(R.drawable.default_dance_cover));
            // Titles are numbered from 1. For example, position 0 with the name Foo gives 1. Foo.
            String title = String.format("%d. %s", (pos + 1), item.mName);
            if (item.isNew) {
                // For new items two spaces are added in front and the first is covered by the
                // centered icon, so the second space separates the icon from the text.
                SpannableString spannableString = new SpannableString("  " + title);
                Drawable drawable = ContextCompat.getDrawable(App.getInstance(), R.drawable.icon_new_video_big);
                // The span draws the drawable within these bounds, so they are set to its own size
                // first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                CenteredImageSpan span = new CenteredImageSpan(drawable);
                spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.item_title, spannableString);
            } else {
                helper.setText(R.id.item_title, title);
            }
        } else {
            ImageLoaderUtils.displayDefault(item.mImgUrl, (ImageView) helper.getView(R.id.item_big_img));
            helper.setText(R.id.item_title, String.format("%d. %s", (pos + 1), item.mName));
            // The small layout shows the new badge as a separate image view instead of a span.
            helper.setVisible(R.id.iv_new_video, item.isNew);
        }
    }

    private void bindDownloadButton(BaseViewHolder helper, CommonBean item) {
        LinearLayout downLayout = (LinearLayout) helper.getView(R.id.down_ll);
        boolean downloadable = isDownloadable(item);
        // Items that cannot be downloaded hide the whole download control and get no listener.
        downLayout.setVisibility(downloadable ? View.VISIBLE : View.GONE);
        if (downloadable) {
            TextView downText = (TextView) helper.getView(R.id.down_tv);
            boolean downloading = DownloadManager2.getInstance().isDownloading(item.mRid);
            // An item already in the download manager shows 已添加 and is disabled, so it cannot be
            // clicked again from this row.
            downText.setText(downloading ? "已添加" : "下载");
            downLayout.setSelected(downloading);
            downLayout.setEnabled(!downloading);
            downLayout.setOnClickListener(v -> {
                PermissionHelper.requestStorageWithCheck(new RvDownloadCallback(VideoRvListAdapter.this, item, helper));
            });
        }
    }

    void addToDownloads(CommonBean item, BaseViewHolder holder) {
        LinearLayout downLayout = (LinearLayout) holder.getView(R.id.down_ll);
        TextView downText = (TextView) holder.getView(R.id.down_tv);
        // The item is passed to the download manager together with albumBean, which can be null
        // when the adapter was built without an album.
        DownloadManager2.getInstance().updateBean(albumBean, item);
        downText.setText("已添加");
        downLayout.setSelected(true);
        downLayout.setEnabled(false);
    }

    /**
     * Melnodex sources are always downloadable; Youku ones only if the ad config allows it or a
     * download URL is present; null and other sources never are.
     */
    private boolean isDownloadable(CommonBean item) {
        boolean enableDonwload = false;
        if (item != null) {
            if (item.mResSrc == SourceType.Melnodex) {
                enableDonwload = true;
            } else if (item.mResSrc == SourceType.Youku) {
                enableDonwload = AdManager.getInstance().isEnableYoukuDownload() || !StringUtils2.isEmpty(item.mDUrl);
            }
        }
        return enableDonwload;
    }
}
