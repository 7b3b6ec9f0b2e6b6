/*
 * Manages one promotional header at the top of a list container: updateAd picks a header type from
 * the bean's mPid and mRid, the AdManager switches, the app flavor and which packages are
 * installed, then inflates the header once, inserts it at index 0 and fills it, or removes it when
 * no type applies. removeAd detaches the header for good.
 */
package com.melnodex.oldboy.ad.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.utils.DeviceUtils;

public class ListHeadAd {
    /**
     * NO_AD means no header; each other value has its own logo URL and texts in fillAdView.
     */
    enum HeaderAdType {
        NO_AD, KID_AD, CARTOON_AD, OLDBOY_AD, OPERA_AD, TAIJI_AD
    }

    private LinearLayout container;
    private CommonBean bean;
    /**
     * Inflated on first need and reused across updates; null while no header is shown.
     */
    private View headerView;

    public ListHeadAd(CommonBean bean, LinearLayout container) {
        this.bean = bean;
        this.container = container;
    }

    private void fillAdView(HeaderAdType type) {
        ImageView iv_app_logo = headerView.findViewById(R.id.iv_app_logo);
        TextView tv_app_name = headerView.findViewById(R.id.tv_app_name);
        TextView tv_app_desc = headerView.findViewById(R.id.tv_app_desc);
        TextView tv_down = headerView.findViewById(R.id.tv_down);
        ImageView img_close_ad = headerView.findViewById(R.id.img_close_ad);

        // Empty defaults only matter for NO_AD, which updateAd never passes here.
        String logoUrl = "";
        String adName = "";
        String adDesc = "";
        switch (type) {
            case KID_AD:
                logoUrl = AdManager.getInstance().getErgeLogoUrl();
                adName = "儿歌多多";
                adDesc = "百万儿歌故事动画、宝宝启蒙英语绘本、好玩早教益智小游戏";
                break;
            case CARTOON_AD:
                logoUrl = AdManager.getInstance().getCartoonLogoUrl();
                adName = "多多动画屋";
                adDesc = "正版小猪佩奇、海绵宝宝、哆啦A梦、倒霉熊……超多动画小明星等你喔~";
                break;
            case OLDBOY_AD:
                logoUrl = AdManager.getInstance().getOldboyLogoUrl();
                adName = "广场舞多多";
                adDesc = "热门广场舞、健康养生视频、戏曲红歌大荟萃的人气社区";
                break;
            case OPERA_AD:
                logoUrl = AdManager.getInstance().getOperaLogoUrl();
                adName = "戏曲多多";
                adDesc = "热门戏曲红歌、广场舞、健康养生视频大全，给咱爸妈下载一个！";
                break;
            case TAIJI_AD:
                logoUrl = AdManager.getInstance().getTaijiLogoUrl();
                adName = "多太极";
                adDesc = "最全的太极教学视频，广场舞、戏曲红歌大荟萃";
                break;
        }
        tv_app_name.setText(adName);
        tv_app_desc.setText(adDesc);
        ImageLoaderUtils.displayDefault(logoUrl, iv_app_logo);

        // Listeners are replaced on every fill, and the click listener receives the type and name
        // shown.
        tv_down.setOnClickListener(new ListHeadAdClickListener(this, type, adName));
        img_close_ad.setOnClickListener(new ListHeadAdCloseListener(this));
    }

    public void updateAd() {
        // The base ad switch turns off every update, leaving any existing header as it is.
        if (!AdManager.getInstance().isBaseAdEnabled()) {
            return;
        }
        if (bean == null || container == null) {
            return;
        }
        HeaderAdType type = HeaderAdType.NO_AD;
        // Any mPid other than 1, 2 or 3 leaves NO_AD, which removes an existing header.
        switch (bean.mPid) {
            case 1:
                // For this one mRid the first of two packages not installed wins; with both
                // installed no header is shown.
                if (bean.mRid == 80000069 && AdManager.getInstance().isErgeAlbumAdEnabled()) {
                    if (!DeviceUtils.isPackageInstalled("com.melnodex.child.story")) {
                        type = HeaderAdType.KID_AD;
                    } else if (!DeviceUtils.isPackageInstalled("com.melnodex.duoduocartoon")) {
                        type = HeaderAdType.CARTOON_AD;
                    }
                } else {
                    // Other headers need the album head switch, a different app flavor and the
                    // target package not installed.
                    if (AdManager.getInstance().isAlbumHeadAdEnabled() && !AppFlavor.isOldboy() && !DeviceUtils.isPackageInstalled("com.melnodex.oldboy")) {
                        type = HeaderAdType.OLDBOY_AD;
                    }
                }
                break;
            case 3:
                if (AdManager.getInstance().isAlbumHeadAdEnabled() && !AppFlavor.isOpera() && !DeviceUtils.isPackageInstalled("com.melnodex.opera")) {
                    type = HeaderAdType.OPERA_AD;
                }
                break;
            case 2:
                if (AdManager.getInstance().isAlbumHeadAdEnabled() && !AppFlavor.isTaiji() && !DeviceUtils.isPackageInstalled("com.melnodex.taiji")) {
                    type = HeaderAdType.TAIJI_AD;
                }
                break;
        }
        if (type == HeaderAdType.NO_AD) {
            if (headerView != null) {
                container.removeView(headerView);
                headerView = null;
            }
        } else {
            if (headerView == null) {
                // Inflated without a parent, so addView gives it the container's default layout
                // params.
                headerView = MainActivity.getInstance().getLayoutInflater().inflate(R.layout.view_ad_header, null);
                container.addView(headerView, 0);
            }
            // Fill runs on each update, so a changed type rewrites the same view.
            fillAdView(type);
        }
    }

    public void removeAd() {
        if (container != null) {
            // Nulling container makes later updateAd calls return early; headerView itself is
            // kept.
            container.removeView(headerView);
            container = null;
        }
    }
}
