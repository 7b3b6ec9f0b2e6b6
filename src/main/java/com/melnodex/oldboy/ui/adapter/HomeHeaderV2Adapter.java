/*
 * Binds home header cards through BaseQuickAdapter and fixes each card's width from the screen
 * width captured in AppConfig.WIDTH. The width is computed only once, in the constructor. An
 * adapter created while WIDTH is still 0 therefore keeps the layout's own width for every card.
 */
package com.melnodex.oldboy.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class HomeHeaderV2Adapter extends BaseQuickAdapter<CommonBean, BaseViewHolder> {
    private int itemWidth;

    public HomeHeaderV2Adapter(@Nullable List<CommonBean> list) {
        super(R.layout.item_home_header_v2, list);
        if(AppConfig.WIDTH != 0) {
            updateItemWidth();
        }
    }

    /**
     * Subtracts three 8dp gaps and two 10dp margins, then takes 4/13 of the rest, dividing before
     * multiplying. At 1080px and density 3 this is (1080 - 72 - 60) / 13 * 4 = 72 * 4 = 288px.
     */
    private void updateItemWidth() {
        itemWidth = (AppConfig.WIDTH - UIUtil.dip2px(App.getInstance(), 8.0) * 3 - UIUtil.dip2px(App.getInstance(), 10.0)
                * 2) / 13 * 4;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBean item, int position) {
        final View contentView = helper.getView(R.id.content_layout);
        if (itemWidth != 0) {
            // The cast requires the card root's layout params to be RecyclerView.LayoutParams.
            final RecyclerView.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) contentView.getLayoutParams();
            layoutParams.width = itemWidth;
            contentView.setLayoutParams(layoutParams);
        }
        if (null != item) {
            // Uses the square dance cover as the cached placeholder rather than the default image.
            ImageLoaderUtils.displayWithOptions(item.mImgUrl, (ImageView) helper.getView(R.id.item_img),
                    ImageLoaderUtils.getCachedOptions(R.drawable.default_dance_square_cover));
            helper.setText(R.id.item_title, item.mName);
            helper.setText(R.id.item_tracks, item.mChildCount + "个视频");
        }
    }
}
