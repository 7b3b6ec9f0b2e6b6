/*
 * Keeps one FeedAd per list position, reusing it while its remaining count lasts and then fetching
 * a new stream ad from AdManager; subclasses supply the loader and use the visibility helper to
 * hide rows that have no ad.
 */
package com.melnodex.oldboy.ad.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.IAdStyleAdapter;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.ad.listener.AdLoader;
import com.melnodex.oldboy.ad.source.FeedAd;

public abstract class BaseAdAdapter implements IAdStyleAdapter {
    /**
     * Maps position to ad; written only when a non-null ad is found, so a failed fetch leaves the
     * old entry in place.
     */
    private SparseArray<FeedAd> holders = new SparseArray<>();

    protected abstract AdLoader getAdLoader();

    /**
     * 修改视频广告View的可见性
     */
    protected void setAdViewVisible(View view, boolean visible) {
        if (view == null) {
            return;
        }
        // Hidden rows become GONE and 0x0 so they take no space; the view needs layout params
        // already.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (visible) {
            view.setVisibility(View.VISIBLE);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            view.setVisibility(View.GONE);
            lp.width = 0;
            lp.height = 0;
        }
        view.setLayoutParams(lp);
    }

    /**
     * 取得该位置的广告，重复次数用完后换一条新广告
     */
    protected FeedAd getAdForPosition(int position) {
        FeedAd ad = null;
        // Each call uses one repeat: a stored ad with count 2 is returned and left at 1; with
        // count 0 a new stream ad is fetched. A stored null entry returns null without fetching.
        if (holders.indexOfKey(position) >= 0) {
            ad = holders.get(position);
            if (null != ad) {
                if (ad.getRemainingCount() <= 0) {
                    ad = AdManager.getInstance().getStreamAd();
                } else {
                    ad.setRemainingCount(ad.getRemainingCount() - 1);
                }
            }
        } else {
            ad = AdManager.getInstance().getStreamAd();
        }
        if (null != ad) {
            holders.put(position, ad);
        }
        return ad;
    }

}
