/*
 * Binds CommonBean videos of view type YoukuVideoAdapter.TYPE_VIDEO to one of two layouts, chosen
 * once at construction by bigStyle. convert fills in the cover, author name and title in both
 * styles. The big style also sets the author icon, shows the play mark and hides the ad detail
 * button. The small style sets the formatted duration instead.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.melnodex.duonewslib.widget.FixedImageView;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

/**
 * Renders Youku short videos in the same two styles and layouts as YoukuItemProvider renders the
 * ads: cover, author and title; the big style shows the play mark, the small one the duration.
 */
class YoukuItemProvider2 extends BaseItemProvider<CommonBean, BaseViewHolder> {
    private boolean bigStyle;
    /**
     * Passed to FixedImageView.setAspect in the big style; a value of 0 skips the call and keeps
     * the view's own aspect.
     */
    private int aspect;

    public YoukuItemProvider2(boolean bigStyle, int aspect) {
        this.bigStyle = bigStyle;
        this.aspect = aspect;
    }

    @Override
    public void convert(BaseViewHolder helper, CommonBean data, int position) {
        if (data == null) {
            return;
        }
        FixedImageView itemImageView = (FixedImageView) helper.getView(R.id.item_big_img);
        if (bigStyle) {
            if (aspect != 0) {
                itemImageView.setAspect(aspect);
            }
            ImageLoaderUtils.displayDefault(data.mImgUrl, itemImageView);
            ImageLoaderUtils.displayDefault(data.mArtistImgUrl, (ImageView) helper.getView(R.id.item_user_icon));
            helper.getView(R.id.item_video_play_iv).setVisibility(View.VISIBLE);
            // The big layout has an ad detail button that video rows must not show.
            helper.getView(R.id.ad_detail_btn).setVisibility(View.GONE);
        } else {
            // The small cover loads with cached options that use the default dance cover as the
            // placeholder image.
            ImageLoaderUtils.displayWithOptions(data.mImgUrl, itemImageView,
                    ImageLoaderUtils.getCachedOptions(R.drawable.default_dance_cover));
            helper.setText(R.id.item_video_duration, FormatUtils.formatDuration(data.mDuration));
        }
        helper.setText(R.id.item_user_name, data.mArtist);
        helper.setText(R.id.item_title, data.mName);
    }

    @Override
    public int layout() {
        // Every R.id that convert looks up must exist in the layout chosen here for the same
        // style.
        return bigStyle ? R.layout.item_youku_big_ad : R.layout.item_youku_small_list;
    }

    @Override
    public int viewType() {
        return YoukuVideoAdapter.TYPE_VIDEO;
    }
}
