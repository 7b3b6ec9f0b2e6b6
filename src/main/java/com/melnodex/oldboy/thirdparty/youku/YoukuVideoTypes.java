package com.melnodex.oldboy.thirdparty.youku;

/**
 * Youku ad template ids (CommonBean.mYkAdType, the ad's native_template_id): pre-roll ads open a
 * detail page, special ads a download page, end-type ads play a video. Other templates are not
 * shown.
 */
public class YoukuVideoTypes {
    public static final int TYPE_PRE_ROLL = 1;
    public static final int TYPE_SPECIAL = 2;
    public static final int TYPE_END = 3;

    public static boolean isPreRollType(int type) {
        return type == TYPE_PRE_ROLL;
    }

    public static boolean isSpecialType(int type) {
        return type == TYPE_SPECIAL;
    }

    public static boolean isEndType(int type) {
        return type == TYPE_END;
    }

    public static boolean shouldShowAd(int type) {
        return isPreRollType(type) || isSpecialType(type) || isEndType(type);
    }
}
