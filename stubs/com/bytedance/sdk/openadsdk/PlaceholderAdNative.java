// Stand-in for the ad loader behind Pangle's TTAdNative (not served by any registry): it serves
// plain placeholder ads with no network: a title, a description and a solid-colour picture (the
// app's drawable "ad_placeholder"); video ads play a 5-second placeholder. As with the SDK, a
// request without a code id fails. Callbacks arrive on the main thread.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.activity.PlaceholderVideoActivity;
import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;
import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PlaceholderAdNative implements TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int VIDEO_MS = 5000;

    private final Context context;

    PlaceholderAdNative(Context context) {
        this.context = context;
    }

    private static boolean hasCodeId(AdSlot slot) {
        return slot != null && slot.getCodeId() != null && slot.getCodeId().length() > 0;
    }

    static TextView placeholderView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x5a, 0x6e, 0x8c));
        return view;
    }

    private List<PlaceholderFeedAd> feedAds(AdSlot slot, boolean video) {
        List<PlaceholderFeedAd> ads = new ArrayList<>();
        String url = "drawable://" + context.getResources().getIdentifier("ad_placeholder", "drawable", context.getPackageName());
        for (int i = 0; i < slot.getAdCount(); i++) {
            ads.add(new PlaceholderFeedAd(context, "广告 " + (i + 1), "占位广告，仅作展示", url, video));
        }
        return ads;
    }

    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!hasCodeId(adSlot)) {
                    listener.onError(40004, "code id is empty");
                } else {
                    listener.onSplashAdLoad(new PlaceholderSplashAd(context));
                }
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!hasCodeId(adSlot)) {
                    listener.onError(40004, "code id is empty");
                } else {
                    // Load and cached are reported together with nothing downloaded, whereas the
                    // Pangle SDK reports the cached callback only after the video has been
                    // downloaded.
                    listener.onFullScreenVideoAdLoad(new PlaceholderVideoAd());
                    listener.onFullScreenVideoCached();
                }
            }
        });
    }

    @Override
    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!hasCodeId(adSlot)) {
                    listener.onError(40004, "code id is empty");
                } else {
                    listener.onFeedAdLoad(new ArrayList<TTFeedAd>(feedAds(adSlot, false)));
                }
            }
        });
    }

    @Override
    public void loadDrawFeedAd(final AdSlot adSlot, final DrawFeedAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!hasCodeId(adSlot)) {
                    listener.onError(40004, "code id is empty");
                } else {
                    listener.onDrawFeedAdLoad(new ArrayList<TTDrawFeedAd>(feedAds(adSlot, true)));
                }
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!hasCodeId(adSlot)) {
                    listener.onError(40004, "code id is empty");
                } else {
                    listener.onRewardVideoAdLoad(new PlaceholderVideoAd());
                    listener.onRewardVideoCached();
                }
            }
        });
    }

    /** A feed ad: a picture ad, or a video ad whose view "plays" for 5 seconds. */
    static final class PlaceholderFeedAd implements TTDrawFeedAd {
        private final String title;
        private final String description;
        private final String imageUrl;
        private final View adView;

        PlaceholderFeedAd(Context context, String title, String description, String imageUrl, boolean video) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
            this.adView = video ? placeholderView(context, title) : null;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public List<TTImage> getImageList() {
            return Collections.singletonList(new TTImage(imageUrl));
        }

        @Override
        public int getInteractionType() {
            return 3;
        }

        @Override
        public int getImageMode() {
            return adView != null ? TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL : TTAdConstant.IMAGE_MODE_LARGE_IMG;
        }

        @Override
        public View getAdView() {
            return adView;
        }

        /**
         * The creative views are ignored and onAdShow fires at once on registration, whereas the
         * Pangle SDK reports the show when the ad is displayed and also handles clicks on the
         * creative views.
         */
        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                final AdInteractionListener listener) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(v, PlaceholderFeedAd.this);
                        }
                    }
                });
            }
            if (listener != null) {
                listener.onAdShow(this);
            }
        }

        @Override
        public void setVideoAdListener(final VideoAdListener listener) {
            if (adView == null || listener == null) {
                return;
            }
            MAIN.post(new Runnable() {
                long played = -1;

                @Override
                public void run() {
                    if (played < 0) {
                        listener.onVideoLoad(PlaceholderFeedAd.this);
                        listener.onVideoAdStartPlay(PlaceholderFeedAd.this);
                        played = 0;
                    } else {
                        played += 1000;
                        listener.onProgressUpdate(played, VIDEO_MS);
                    }
                    if (played >= VIDEO_MS) {
                        listener.onVideoAdComplete(PlaceholderFeedAd.this);
                    } else {
                        MAIN.postDelayed(this, 1000);
                    }
                }
            });
        }
    }

    /** A splash ad: a plain view that reports its show and then times out after 3 seconds. */
    static final class PlaceholderSplashAd implements TTSplashAd {
        private final View view;
        private AdInteractionListener listener;

        PlaceholderSplashAd(Context context) {
            view = placeholderView(context, "广告");
            final Runnable timeOver = new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdTimeOver();
                    }
                }
            };
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow(v, 1);
                    }
                    MAIN.postDelayed(timeOver, 3000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    MAIN.removeCallbacks(timeOver);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(v, 1);
                    }
                }
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    /** A full-screen or reward video ad, played on the SDK's video screen. */
    static final class PlaceholderVideoAd implements TTFullScreenVideoAd, TTRewardVideoAd {
        private FullScreenVideoAdInteractionListener fullScreenListener;
        private RewardAdInteractionListener rewardListener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            fullScreenListener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            final FullScreenVideoAdInteractionListener listener = fullScreenListener;
            PlaceholderVideoActivity.start(activity, TTFullScreenVideoActivity.class, new PlaceholderVideoActivity.Callback() {
                @Override
                public void onShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onComplete() {
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            });
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            rewardListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            final RewardAdInteractionListener listener = rewardListener;
            PlaceholderVideoActivity.start(activity, TTRewardVideoActivity.class, new PlaceholderVideoActivity.Callback() {
                @Override
                public void onShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onComplete() {
                    if (listener != null) {
                        // The reward is always verified, with a fixed amount of 1 and the name
                        // "placeholder", whereas the Pangle SDK passes the real verification
                        // result and the reward amount and name set up for the ad slot.
                        listener.onRewardVerify(true, 1, "placeholder");
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }
            });
        }
    }
}
