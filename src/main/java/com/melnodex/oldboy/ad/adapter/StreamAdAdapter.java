/*
 * Supplies ad rows for a list adapter: the constructor flag picks the big or small layout, the
 * first position and interval come from server config, and convert fills each row with the ad
 * BaseAdAdapter assigns to that position, or collapses the row's content when none is available.
 */
package com.melnodex.oldboy.ad.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.listener.AdLoader;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.utils.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class StreamAdAdapter extends BaseAdAdapter {

    private boolean bigStyle = true;

    public StreamAdAdapter(boolean bigStyle) {
        this.bigStyle = bigStyle;
    }

    @Override
    public int getLayoutId() {
        if(bigStyle){
            return R.layout.item_list_video_ad_big;
        } else {
            return R.layout.item_list_video_ad;
        }
    }

    @Override
    protected AdLoader getAdLoader() {
        return null;
    }

    @Override
    public int getAdFirstPosition() {
        // The config value is turned into text and parsed, so "3" gives 3; a non-numeric value
        // throws NumberFormatException.
        return Integer.parseInt(ServerConfig.getInstance().getConfig("stream_ad_start_pos").toString());
    }

    @Override
    public int getAdInterval() {
        return Integer.parseInt(ServerConfig.getInstance().getConfig("stream_ad_interval").toString());
    }

    @Override
    public void convert(BaseViewHolder holder, int position) {
        // Fetching also uses up one repeat of the ad held for this position.
        FeedAd feedAd = getAdForPosition(position);
        if (feedAd == null) {
            // With no ad the content view collapses to GONE and 0x0, so it occupies no space.
            setAdViewVisible(holder.getView(R.id.rl_content), false);
            return;
        } else {
            setAdViewVisible(holder.getView(R.id.rl_content), true);
        }

        if (bigStyle) {
            ImageLoaderUtils.displayWithOptions(feedAd.getImageUrl(), (ImageView) holder.getView(R.id.item_big_img), ImageLoaderUtils.getCachedOptions(R.drawable.default_dance_cover));
        } else {
            ImageLoaderUtils.displayDefault(feedAd.getImageUrl(), (ImageView) holder.getView(R.id.item_big_img));
        }

        // The logo follows the platform code; any other code leaves whatever image the recycled
        // view already shows.
        if ("bd".equals(feedAd.getPlatform())) {
            holder.setImageResource(R.id.ad_logo_iv, R.drawable.baidu_logo_1);
        } else if ("tx".equals(feedAd.getPlatform())) {
            holder.setImageResource(R.id.ad_logo_iv, R.drawable.gdt_ad_logo_1);
        } else if ("tt".equals(feedAd.getPlatform())) {
            holder.setImageResource(R.id.ad_logo_iv, R.drawable.toutiao_ad_logo);
        }

        holder.setText(R.id.item_title, feedAd.getTitle());
        holder.setText(R.id.gdt_ad_detail_tv, feedAd.isDownloadAd() ? "点击下载" : "查看详情");
        View adView = holder.getView(R.id.rl_content);
        // The listener captures this ad and view, so a reused row gets a new listener on each
        // bind.
        adView.setOnClickListener(new FeedAdClickListener(this, feedAd, adView));

        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(adView);

        // The content view is both the container and the only registered click view.
        feedAd.registerClickViews(adView, clickViewList);
    }


    @Override
    public boolean isShowAd() {
        // Both the stream and the base ad switches must be on.
        return AdManager.getInstance().isStreamAdEnabled() && AdManager.getInstance().isBaseAdEnabled();
    }

    @Override
    public boolean isFullSpan() {
        return false;
    }
}
