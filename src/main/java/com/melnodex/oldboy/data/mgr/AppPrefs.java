/*
 * Static accessors over the ShareLogger key-value store, each reading or writing one key from the
 * nested Keys interface, with a fixed default when the key is absent. Login state spans two keys
 * that saveLogin writes and clearLogin removes together. Upload tags are kept as one string joined
 * by "|" and split back on read.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppPrefs {
    /**
     * A null user is ignored and leaves any earlier login in place; otherwise the user is
     * serialized to JSON and stored with the flag set to true.
     */
    public static void saveLogin(UserBean user) {
        if (user == null) {
            return;
        }
        String info = FastJsonUtils.toJson(user);
        ShareLogger.putBoolean(Keys.LOGIN_FLAG, true);
        ShareLogger.putString(Keys.LOGIN_INFO, info);
    }

    public static void clearLogin() {
        ShareLogger.remove(Keys.LOGIN_FLAG);
        ShareLogger.remove(Keys.LOGIN_INFO);
    }

    public static boolean isLoggedIn() {
        return ShareLogger.getBoolean(Keys.LOGIN_FLAG, false);
    }

    public static boolean isReportUserApp() {
        return ShareLogger.getBoolean(Keys.REPORT_USER_APP, false);
    }

    public static void setUpdateCancelCount(int count) {
        ShareLogger.putInt(Keys.UPDATE_CANCEL_COUNT, count);
    }

    public static String getLoginInfo() {
        return ShareLogger.getString(Keys.LOGIN_INFO, "");
    }

    public static boolean isNeedRefreshPostList() {
        return ShareLogger.getBoolean(Keys.NEED_REFRESH_POST_LIST, false);
    }

    public static long getUploadLastTime() {
        return ShareLogger.getLong(Keys.UPLOAD_LAST_TIME, 0L);
    }

    public static String getUploadPath() {
        return ShareLogger.getString(Keys.UPLOAD_PATH, "");
    }

    /**
     * Reading with a null default tells "never saved" apart from a saved empty value. Unset gives
     * a flavor-ordered default list, while a saved "" gives an empty ArrayList. The Arrays.asList
     * result is fixed-size, so callers cannot add to or remove from it.
     */
    public static List<String> getUploadTags() {
        String tags = ShareLogger.getString(Keys.UPLOAD_TAGS, null);
        if (tags == null) {
            if (AppFlavor.isOldboy()) {
                tags = "广场舞|戏曲|太极|生活";
            } else if (AppFlavor.isOpera()) {
                tags = "戏曲|广场舞|太极|生活";
            } else {
                tags = "太极|戏曲|广场舞|生活";
            }
        }
        // Without this check, splitting "" would yield a one-element list holding an empty tag.
        if (!tags.isEmpty()) {
            return Arrays.asList(tags.split("\\|"));
        } else {
            return new ArrayList<>();
        }
    }

    public static int getLaunchCount() {
        return ShareLogger.getInt(Keys.APP_LAUNCH_COUNT, 0);
    }

    public static int getUpdateCancelCount() {
        return ShareLogger.getInt(Keys.UPDATE_CANCEL_COUNT, 0);
    }

    public static String getUpdateVersion() {
        return ShareLogger.getString(Keys.UPDATE_VERSION, "");
    }

    public static boolean isOpenTest() {
        return ShareLogger.getBoolean(Keys.OPEN_TEST, false);
    }

    /**
     * Read-then-write: the count is fetched and the incremented value stored, so from 0 one call
     * leaves 1.
     */
    public static void increaseLaunchCount() {
        ShareLogger.putInt(Keys.APP_LAUNCH_COUNT, getLaunchCount() + 1);
    }

    public static void setUpdateVersion(String ver) {
        ShareLogger.putString(Keys.UPDATE_VERSION, ver);
    }

    public static void setTestMode(boolean open) {
        ShareLogger.putBoolean(Keys.OPEN_TEST, open);
    }

    public static void setUploadPath(String path) {
        ShareLogger.putString(Keys.UPLOAD_PATH, path);
    }

    /**
     * Puts "|" only between items, so ["a","b"] is stored as "a|b" and an empty list as "", which
     * getUploadTags turns back into an empty list. A null list throws on iteration.
     */
    public static void setUploadTags(List<String> tags) {
        StringBuilder sb = new StringBuilder();
        for (String tag : tags) {
            if (sb.length() != 0) {
                sb.append("|");
            }
            sb.append(tag);
        }
        ShareLogger.putString(Keys.UPLOAD_TAGS, sb.toString());
    }

    public static void setUploadLastTime(long time) {
        ShareLogger.putLong(Keys.UPLOAD_LAST_TIME, time);
    }

    public static void setNeedRefreshPostList(boolean need) {
        ShareLogger.putBoolean(Keys.NEED_REFRESH_POST_LIST, need);
    }

    /**
     * Key names as stored in ShareLogger; renaming one leaves any value already saved under the
     * old name unread.
     */
    public interface Keys {
        String APP_LAUNCH_COUNT = "key_app_launch_cnt";
        String LOGIN_FLAG = "loginFlag";
        String LOGIN_INFO = "loginInfo";
        String REPORT_USER_APP = "key_report_user_app";
        String UPDATE_CANCEL_COUNT = "key_update_cancel_cnt";
        String UPDATE_VERSION = "key_update_version";
        String UPLOAD_LAST_TIME = "key_upload_last_time";
        String UPLOAD_PATH = "key_upload_path";
        String UPLOAD_TAGS = "key_upload_tags";
        String OPEN_TEST = "key_open_test";
        String NEED_REFRESH_POST_LIST = "key_need_refresh_post_list";
    }
}
