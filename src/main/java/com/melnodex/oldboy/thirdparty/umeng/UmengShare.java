/*
 * Each share method turns its bean into a title, a description, a thumb URL and a server-built
 * share link, plus a ShareLogListener holding the type, id and author for the later log, and
 * passes them all to showShareBoard. That method wraps them in a UMWeb card and either shares
 * straight to one platform or opens the board limited to WeChat, WeChat Moments and QQ. Umeng then
 * calls the listener. A server log is sent from onResult, while a failure is only logged locally.
 */
package com.melnodex.oldboy.thirdparty.umeng;

import android.app.Activity;

import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.PostMediaBean;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.ValueEvent;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.network.ApiUrls;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares videos, posts and web pages as a link card (title, text, thumb, page link) through Umeng's
 * share SDK: to the given platform, or through the share board when there is none. A finished
 * share is logged at the app's server; a shared post is also announced with a ValueEvent so that
 * its list counts it.
 */
public class UmengShare {

    private static final String TAG = "UmengShare";

    private static final UmengShare instance = new UmengShare();

    public static UmengShare getInstance() {
        return instance;
    }

    public void shareVideo(Activity activity, CommonBean bean) {
        shareVideo(activity, bean, null);
    }

    public void shareVideo(Activity activity, CommonBean bean, SHARE_MEDIA platform) {
        // Link kind 1 marks videos; sharePostMedia uses 1 for videos too and 3 for pictures. The
        // video log carries the third-party id and an author suid of 0.
        showShareBoard(activity, bean.mName, bean.mSummary, bean.mImgUrl,
                ApiUrls.getShareUrl(1, bean.mRid), platform, ShareType.Video,
                new ShareLogListener(ShareType.Video, bean.mRid, bean.mThirdPartyId, 0));
    }

    /**
     * The post needs at least one media item; the first gives the thumb.
     */
    public void sharePost(Activity activity, PostBean post) {
        // The post text becomes the card title and the author's name its description. An empty
        // media list fails at get(0) before anything is shown, and post shares always open the
        // board.
        showShareBoard(activity, post.getText(), post.getUser().getName(),
                post.getMedia().get(0).getThumb(), ApiUrls.getSharePostUrl(post.getId()), null,
                ShareType.Post, new ShareLogListener(ShareType.Post, post.getId(), "",
                        post.getUser().getSuid()));
    }

    public void sharePostMedia(Activity activity, PostMediaBean media) {
        // Only type 1 counts as a video; any other type is shared and logged as a picture with
        // link kind 3.
        boolean video = media.getType() == 1;
        ShareType type = video ? ShareType.Video : ShareType.Picture;
        // The media id is used as a long in the link, but it is cast to int for the log.
        showShareBoard(activity, media.getName(), media.getUname(), media.getThumb(),
                ApiUrls.getShareUrl(video ? 1 : 3, media.getId()), null, type,
                new ShareLogListener(type, (int) media.getId(), "", media.getSuid()));
    }

    public void showShareBoard(Activity activity, String title, String desc, String imgUrl,
            String link, SHARE_MEDIA platform, ShareType type, UMShareListener listener) {
        DebugLog.info(TAG, "share " + type + ": " + link);
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setDescription(desc);
        // Without a thumb URL, the card is shared without an image.
        if (!StringUtils2.isEmpty(imgUrl)) {
            web.setThumb(new UMImage(activity, imgUrl));
        }
        // The callback is attached before share or open, so it is in place for every outcome.
        ShareAction action = new ShareAction(activity).withMedia(web).setCallback(listener);
        if (platform != null) {
            action.setPlatform(platform).share();
        } else {
            action.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ).open();
        }
    }

    /**
     * Sends the share log of the shared video, picture or post once the share has gone out.
     */
    private static class ShareLogListener implements UMShareListener {
        private final ShareType type;
        private final int id;
        private final String thirdId;
        private final int authorSuid;

        ShareLogListener(ShareType type, int id, String thirdId, int authorSuid) {
            this.type = type;
            this.id = id;
            this.thirdId = thirdId;
            this.authorSuid = authorSuid;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Unknown shares reach the default branch and send no log.
            switch (type) {
                case Video:
                    LogHelper.logTypedEvent(id, thirdId, authorSuid);
                    break;
                case Picture:
                    LogHelper.logPlayEvent(id, authorSuid);
                    break;
                case Post:
                    LogHelper.logPlayType(id, authorSuid);
                    EventBusHelper.post(new ValueEvent(id, 1));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A failed share sends no server log and shows the user nothing here.
            DebugLog.logException(t);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }
}
