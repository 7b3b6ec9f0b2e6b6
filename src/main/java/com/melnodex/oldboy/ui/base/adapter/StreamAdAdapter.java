/*
 * Mixes feed ad rows into a content list. Content rows come from items through the subclass's
 * getContentView, and an ad row appears at adStartPosition and then after every adInterval content
 * rows. getCount, isAdPosition and getAdIndex all follow this layout to turn list positions into
 * content indexes. Ads come from AdManager and are cached by row position in adCache. When stream
 * or base ads are disabled, a very large start position keeps every position as content.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.source.FeedAd;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告的Adapter
 */
public abstract class StreamAdAdapter<T> extends BaseListAdapter<T> {

    /**
     * View type values must stay within 0..getViewTypeCount()-1.
     */
    private static final int VIEW_TYPE_AD = 0;
    private static final int VIEW_TYPE_CONTENT = 1;
    protected boolean bigCover = true;

    /**
     * 广告起始位置
     */
    private int adStartPosition;

    /**
     * 广告间隔
     */
    private int adInterval;

    /**
     * 广告缓存集合，保证同一位置的广告
     */
    private SparseArray<FeedAd> adCache = new SparseArray<>();

    /**
     * Initialized when a subclass is constructed, so MainActivity.Instance must already be set at
     * that point.
     */
    protected final LayoutInflater inflater2 = LayoutInflater.from(MainActivity.Instance);

    /**
     * Both config values must be present and hold integer text, or construction throws. When ads
     * are disabled, adInterval stays 0.
     */
    protected StreamAdAdapter(boolean bigCover) {
        if (!AdManager.getInstance().isStreamAdEnabled() || !AdManager.getInstance().isBaseAdEnabled()) {
            adStartPosition = 99999999;  //广告开始index设置为一个很大值，来达到不显示广告的目的
        } else {
            adStartPosition = Integer.parseInt(ServerConfig.getInstance().getConfig("stream_ad_start_pos").toString());
            adInterval = Integer.parseInt(ServerConfig.getInstance().getConfig("stream_ad_interval").toString());
        }
        this.bigCover = bigCover;
    }

    /**
     * If no ad is available, the row is collapsed instead of left empty; otherwise it shows the
     * ad's image, title and an action label that depends on whether the ad is a download ad.
     */
    private void bindAd(View convertView, AdViewHolder viewHolder, int position) {
        FeedAd ad = getAd(position);
        if (ad == null) {
            setViewVisible(convertView, false);
            return;
        }
        setViewVisible(convertView, true);
        if (bigCover) {
            ImageLoaderUtils.displayWithOptions(ad.getImageUrl(), viewHolder.imageView, ImageLoaderUtils.getCachedOptions(R.drawable.default_dance_cover));
        } else {
            ImageLoaderUtils.displayDefault(ad.getImageUrl(), viewHolder.imageView);
        }
        viewHolder.titleView.setText(ad.getTitle());
        viewHolder.actionButton.setText(ad.isDownloadAd() ? "点击下载" : "查看详情");
        // Unknown platform codes leave the logo unchanged, so a recycled row keeps the previous
        // ad's logo.
        if ("bd".equals(ad.getPlatform())) {
            viewHolder.logoView.setImageResource(R.drawable.baidu_logo_1);
        } else if ("tx".equals(ad.getPlatform())) {
            viewHolder.logoView.setImageResource(R.drawable.gdt_ad_logo_1);
        } else if ("tt".equals(ad.getPlatform())) {
            viewHolder.logoView.setImageResource(R.drawable.toutiao_ad_logo);
        }
        // New listeners are created on every bind, so a recycled row always acts on the ad it
        // currently shows.
        convertView.setOnClickListener(new AdItemClickListener(this, ad, convertView));
        viewHolder.actionButton.setOnClickListener(new AdButtonClickListener(this, ad, convertView));
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(convertView);
        ad.registerClickViews(convertView, clickViewList);
    }

    /**
     * Returns the ad cached for this position and counts down its remaining count on each bind.
     * Once the count reaches 0, a fresh ad is requested. A null fetch is not cached, so the spent
     * ad stays cached and another fetch happens on the next bind.
     */
    private FeedAd getAd(int position) {
        FeedAd ad = null;
        if (adCache.indexOfKey(position) >= 0) {
            ad = adCache.get(position); //存在缓存，则取出
            if (ad != null) {
                if (ad.getRemainingCount() <= 0) {//检测剩余数量，如果是0，则废弃
                    ad = AdManager.getInstance().getStreamAd();//重新获取广告
                } else {
                    ad.setRemainingCount(ad.getRemainingCount() - 1); //减剩余数量
                }
            }
        } else {
            ad = AdManager.getInstance().getStreamAd();
        }
        if (ad != null) {
            adCache.put(position, ad);
        }
        return ad;
    }

    private int getAdLayoutRes() {
        if (bigCover) {
            return R.layout.item_list_video_ad_big;
        }
        return R.layout.item_list_video_ad;
    }

    /**
     * 获得广告条目数
     */
    private int getAdCount() {
        if (items == null) {
            return 0;
        }
        int listLength = items.size();
        if (listLength > adStartPosition && adInterval != 0) {
            int count = (listLength - adStartPosition) / adInterval;
            count +=  (listLength - adStartPosition) % adInterval>0?1:0;
            return count;
        }
        return 0;
    }

    @Override
    public int getCount() {
        // Total rows are the content items plus the ads placed among them.
        if ( items != null) {
            return items.size() + getAdCount();
        }
        return 0;
    }


    @Override
    public int getViewTypeCount() {
        // Ad rows and content rows are separate view types, so ListView recycles only ad views
        // into ad rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAdPosition(position)) {
            return VIEW_TYPE_AD;
        }
        return VIEW_TYPE_CONTENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_AD: {
                AdViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new AdViewHolder();
                    convertView = inflater2.inflate(getAdLayoutRes(), parent, false);
                    viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_big_img);
                    viewHolder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                    viewHolder.actionButton = (Button) convertView.findViewById(R.id.gdt_ad_detail_tv);
                    viewHolder.logoView = (ImageView) convertView.findViewById(R.id.ad_logo_iv);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (AdViewHolder) convertView.getTag();
                }
                bindAd(convertView, viewHolder, position);
            }
            break;
            case VIEW_TYPE_CONTENT:
                int count = getAdIndex(position);
                int contentPosition = position - count;
                // Content rows are delegated to the subclass with the position turned into an
                // index in items.
                convertView = getContentView(contentPosition, convertView, parent);
                break;
        }

        return convertView;
    }

    /**
     * Returns how many ads come before a content position. With start 3 and interval 4: position 7
     * gives (7-3-1)/5+1 = 1, so content index 6; position 9 gives 2, so content index 7.
     */
    private int getAdIndex(int position) {
        if (position < adStartPosition) {
            return 0;
        }
        return (position - adStartPosition -1) / (adInterval + 1) + 1;
    }

    protected abstract View getContentView(int position, View convertView, ViewGroup parent);

    /**
     * Each ad takes one slot out of every adInterval+1 positions starting at adStartPosition: with
     * start 3 and interval 4, ads fall on 3, 8, 13 and so on.
     */
    private boolean isAdPosition(int position) {
        return position >= adStartPosition && (position - adStartPosition) % (adInterval + 1) == 0;
    }

    /**
     * VISIBLE GONE切换
     */
    private void setViewVisible(View view, boolean isVisible) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (isVisible) {
                view.setVisibility(View.VISIBLE);
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                view.setVisibility(View.GONE);
                params.height = 1;
            }
            view.setLayoutParams(params);
        }
    }

    private static class AdViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private Button actionButton;
        private ImageView logoView;
    }

}
