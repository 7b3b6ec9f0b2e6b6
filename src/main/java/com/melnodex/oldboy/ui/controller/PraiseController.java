/*
 * Handles up and down votes on posts, videos, pictures and comments (types 1 to 4), throttled per
 * item by timestamps stored through ShareLogger. vote builds a per-item key and refuses the vote
 * when the opposite vote or the same vote on that item is under five minutes old. Otherwise it
 * sends an analytics event, records the time, logs the vote and posts a type-specific pair event.
 * isVotedRecently rebuilds the same key to answer the five-minute check.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.base.logger.LogHelper;
import com.melnodex.oldboy.data.global.AppConstants;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.DragPair;
import com.melnodex.oldboy.event.message.ExposurePair;
import com.melnodex.oldboy.event.message.IntPair;
import com.melnodex.oldboy.event.message.LongPressPair;
import com.melnodex.oldboy.event.message.RotatePair;
import com.melnodex.oldboy.event.message.ScrollPair;
import com.melnodex.oldboy.event.message.SwipePair;
import com.melnodex.oldboy.event.message.TapPair;
import com.melnodex.oldboy.event.message.ZoomPair;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.widget.CustomToast;

import java.util.HashMap;

/**
 * Limits repeat votes per item by storing the time of the last vote under a per-item ShareLogger
 * key.
 */
public class PraiseController {

    /**
     * Any action other than PRAISE picks the diss key and message, both in vote and in
     * isVotedRecently.
     */
    public static final int PRAISE = 1;
    public static final int DISS = 2;
    /**
     * Key prefixes; the item id is appended, e.g. a praise on post 42 is stored under
     * pref_post_praise_time_42.
     */
    private static final String POST_PRAISE_TIME_PREF = "pref_post_praise_time";
    private static final String POST_DISS_TIME_PREF = "pref_post_diss_time";
    private static final String VIDEO_PRAISE_TIME_PREF = "pref_video_praise_time";
    private static final String VIDEO_DISS_TIME_PREF = "pref_video_diss_time";
    private static final String PIC_PRAISE_TIME_PREF = "pref_pic_praise_time";
    private static final String PIC_DISS_TIME_PREF = "pref_pic_diss_time";
    private static final String COMMENT_PRAISE_TIME_PREF = "pref_comment_praise_time";
    private static final String COMMENT_DISS_TIME_PREF = "pref_comment_diss_time";

    public static void vote(@ActionType int action,
                            @AppConstants.Marker int type,
                            int id,
                            int position,
                            int source) {
        String praisedMsg = "";
        String key = "";
        IntPair pair = null;
        // Each case picks the key prefix, the repeat message and the pair class for the action,
        // then appends "_" + id. For a type outside 1 to 4, pair stays null, so no event is
        // posted.
        switch (type) {
            case 1:
                key = action == PRAISE ? POST_PRAISE_TIME_PREF : POST_DISS_TIME_PREF;
                praisedMsg = action == PRAISE ? "您已经顶过该帖子了" : "您已经踩过该帖子了";
                pair = action == PRAISE ? new ZoomPair(position, id) : new SwipePair(position, id);
                key = key + "_" + id;
                break;
            case 2:
                key = action == PRAISE ? VIDEO_PRAISE_TIME_PREF : VIDEO_DISS_TIME_PREF;
                praisedMsg = action == PRAISE ? "您已经顶过该视频了" : "您已经踩过该视频了";
                pair = action == PRAISE ? new DragPair(position, id) : new RotatePair(position, id);
                key = key + "_" + id;
                break;
            case 3:
                key = action == PRAISE ? PIC_PRAISE_TIME_PREF : PIC_DISS_TIME_PREF;
                praisedMsg = action == PRAISE ? "您已经顶过该图片了" : "您已经踩过该图片了";
                pair = action == PRAISE ? new LongPressPair(position, id) : new TapPair(position, id);
                key = key + "_" + id;
                break;
            case 4:
                key = action == PRAISE ? COMMENT_PRAISE_TIME_PREF : COMMENT_DISS_TIME_PREF;
                praisedMsg = action == PRAISE ? "您已经顶过该评论了" : "您已经踩过该评论了";
                pair = action == PRAISE ? new ScrollPair(position, id) : new ExposurePair(position, id);
                key = key + "_" + id;
                break;
        }
        // A praise is refused while a diss on the same item is under five minutes old, and the
        // reverse; an action equal to neither constant skips this check.
        if(action == PRAISE&&isVotedRecently(DISS, type, id)){
            CustomToast.showShort("您已经踩过了，不能顶哦~");
            return;
        }else if(action == DISS&&isVotedRecently(PRAISE, type, id)){
            CustomToast.showShort("您已经顶过了，不能踩哦~");
            return;
        }
        long nowTime = System.currentTimeMillis();
        long frequentPost = ShareLogger.getLong(key, 0L);
        // 300000 ms is five minutes. Example: stamp 1,000,000, now 1,200,000, difference 200,000
        // is under the limit, so the repeat message shows. A missing key reads as 0, so a first
        // vote passes.
        if (nowTime - frequentPost < 300000) {//5分钟之内
            CustomToast.showShort(praisedMsg);
            return;
        }

        // Analytics label for the item type; types outside 1 to 4 report "other".
        String voteType = "other";
        switch (type) {
            case 1:
                voteType = "postid";
                break;
            case 2:
                voteType = "vid";
                break;
            case 3:
                voteType = "picid";
                break;
            case 4:
                voteType = "cmtid";
                break;
        }

        HashMap<String, String> value = new HashMap<>();
        value.put("type",voteType);
        UmengInit.Ins_Analytics.sendEvent("event_praise",value);



        // Stored only after every check passes, so this is the stamp the next five-minute check
        // compares against.
        ShareLogger.putLong(key, nowTime);
        LogHelper.logEvent(action, type, id, source);
        if (pair != null) {
            EventBusHelper.post(pair);
        }
    }

    /**
     * Same as vote with position and source both 0.
     */
    public static void voteSimple(@ActionType int action,
                                  @AppConstants.Marker int type,
                                  int id) {
        vote(action, type, id, 0, 0);
    }

    /**
     * Returns false for a type outside 1 to 4; otherwise true when the stored stamp for that
     * action and item is under 300000 ms old. It only reads the stamp, never writes it.
     */
    public static boolean isVotedRecently(@ActionType int action,
                                          @AppConstants.Marker int type,
                                          int id) {
        String key = "";
        switch (type) {
            case 1:
                key = action == PRAISE ? POST_PRAISE_TIME_PREF : POST_DISS_TIME_PREF;
                key = key + "_" + id;
                break;
            case 2:
                key = action == PRAISE ? VIDEO_PRAISE_TIME_PREF : VIDEO_DISS_TIME_PREF;
                key = key + "_" + id;
                break;
            case 3:
                key = action == PRAISE ? PIC_PRAISE_TIME_PREF : PIC_DISS_TIME_PREF;
                key = key + "_" + id;
                break;
            case 4:
                key = action == PRAISE ? COMMENT_PRAISE_TIME_PREF : COMMENT_DISS_TIME_PREF;
                key = key + "_" + id;
                break;
            default:
                return false;
        }
        long nowTime = System.currentTimeMillis();
        long frequentPost = ShareLogger.getLong(key, 0L);
        return nowTime - frequentPost < 300000;
    }

    /**
     * Marker annotation for the action parameters; it declares no members.
     */
    public @interface ActionType {
    }
}
