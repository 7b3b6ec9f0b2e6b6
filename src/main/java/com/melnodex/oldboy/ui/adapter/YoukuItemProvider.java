/*
 * Renders Youku ad entries as one item type inside a BaseQuickAdapter multi-type list, as either a
 * big card or a compact row chosen at construction. convert reports an exposure the first time
 * each bean is bound, then fills the image, the title and a label or button that depends on the ad
 * type. layout and viewType tell the host adapter which layout to inflate and which type key this
 * provider handles.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.melnodex.duonewslib.widget.FixedImageView;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.thirdparty.youku.YoukuStats;
import com.melnodex.oldboy.thirdparty.youku.YoukuVideoTypes;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

class YoukuItemProvider extends BaseItemProvider<CommonBean, BaseViewHolder> {
    private boolean bigStyle;
    /**
     * A value of 0 leaves the FixedImageView's own aspect untouched.
     */
    private int aspect = 0;

    public YoukuItemProvider(boolean bigStyle, int aspect) {
        this.bigStyle = bigStyle;
        this.aspect = aspect;
    }

    @Override
    public void convert(BaseViewHolder helper, CommonBean data, int position) {
        if (data == null) {
            return;
        }
        // isExpose is set on the bean itself, so the exposure and event reports go out once per
        // bean even when its row is rebound or recycled.
        if (!data.isExpose) {
            data.isExpose = true;
            YoukuStats.reportAdExpose(data.mYkChannelKey, data.mTrackInfo);
            YoukuStats.reportEvent1002(data.mYkVUrl);
        }
        FixedImageView itemImageView = (FixedImageView) helper.getView(R.id.item_big_img);
        if (bigStyle) {
            if (aspect != 0) {
                itemImageView.setAspect(aspect);
            }
            ImageLoaderUtils.displayDefault(data.mImgUrl, itemImageView);

            ImageLoaderUtils.displayDefault(data.mArtistImgUrl, (ImageView) helper.getView(R.id.item_user_icon));
            helper.setText(R.id.item_user_name, data.mArtist);
            // The play icon shows only for end-type ads. Pre-roll ads get a "查看详情" button, special
            // types get a "点击下载" button, and all others get no button.
            if (YoukuVideoTypes.isEndType(data.mYkAdType)) {
                helper.getView(R.id.item_video_play_iv).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.item_video_play_iv).setVisibility(View.GONE);
            }
            if (YoukuVideoTypes.isPreRollType(data.mYkAdType)) {
                helper.setText(R.id.ad_detail_btn, "查看详情");
                helper.getView(R.id.ad_detail_btn).setVisibility(View.VISIBLE);
            } else if (YoukuVideoTypes.isSpecialType(data.mYkAdType)) {
                helper.setText(R.id.ad_detail_btn, "点击下载");
                helper.getView(R.id.ad_detail_btn).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.ad_detail_btn).setVisibility(View.GONE);
            }
        } else {
            ImageLoaderUtils.displayWithOptions(data.mImgUrl, itemImageView,
                    ImageLoaderUtils.getCachedOptions(R.drawable.default_dance_cover));
            // The compact row has no button, so the call to action is put in front of the artist
            // name in the ad color, and the duration slot shows "广告".
            TextView userNameTv = (TextView) helper.getView(R.id.item_user_name);
            userNameTv.setTextColor(ContextCompat.getColor(mContext, R.color.youku_ad_color));
            helper.setText(R.id.item_video_duration, "广告");
            if (YoukuVideoTypes.isPreRollType(data.mYkAdType)) {
                userNameTv.setText("查看详情  " + data.mArtist);
            } else if (YoukuVideoTypes.isSpecialType(data.mYkAdType)) {
                userNameTv.setText("立即下载  " + data.mArtist);
            } else {
                userNameTv.setText(data.mArtist);
            }
        }
        helper.setText(R.id.item_title, data.mName);
    }

    @Override
    public int layout() {
        return resolveLayout();
    }

    @Override
    public int viewType() {
        // This fixed key is what the host adapter uses to send items to this provider.
        return 200;
    }

    private int resolveLayout() {
        // Each style has its own layout, and only the big one holds the user icon, play icon and
        // detail button views used above.
        return bigStyle ? R.layout.item_youku_big_ad : R.layout.item_youku_small_list;
    }
}
