/*
 * Holds string keys as public static final constants, grouped by commented sections: login and
 * user info, home history, dance music, upgrades, promotion, sharing, music albums, storage, USB,
 * settings, ads and video playback. The class has no methods or state, and each constant is a
 * compile-time String. Values follow no single pattern. Most repeat the constant name in upper
 * case. Others, such as the promotion download, USB, share and several ad and video keys, are
 * lower case, and a few drop the EVENT_ prefix that their name carries.
 */
package com.melnodex.oldboy.data.global;

/**
 * Because every field is a compile-time constant, Java copies its value into each class that
 * references it, so any class using a changed value must be recompiled along with this one.
 */
public class EventKeys {

    // 用户信息
    public static final String EVENT_LOGIN_PAGE = "EVENT_LOGIN_PAGE";// 认证后跳转
    public static final String EVENT_LAUNCH_LOGIN_OK = "EVENT_LAUNCH_LOGIN_OK";// 登陆界面手机验证成功
    public static final String EVENT_LOGIN = "EVENT_LOGIN";
    public static final String EVENT_LOGIN_AUTH_OK = "EVENT_LOGIN_AUTH_OK";// 账号认证成功
    /**
     * Shares its comment with EVENT_LOGIN_AUTH_OK but holds a different string, so the two keys
     * never compare equal.
     */
    public static final String EVENT_LOGIN_SERVER_OK = "EVENT_LOGIN_SERVER_OK";// 账号认证成功
    public static final String EVENT_EDIT_USER_INFO = "EVENT_EDIT_USER_INFO";// 更换用户信息
    /**
     * Commented the same as EVENT_EDIT_USER_INFO above, yet the values differ, one ending in _INFO
     * and this one in _SAVE.
     */
    public static final String EVENT_EDIT_USER_SAVE = "EVENT_EDIT_USER_SAVE";// 更换用户信息
    public static final String EVENT_EDIT_USER_SAVE_OK = "EVENT_EDIT_USER_SAVE_OK";// 信息保存成功
    public static final String EVENT_EXIT_LOGIN = "EVENT_EXIT_LOGIN";// 退出登录
    public static final String EVENT_CHANGE_USER_PIC = "EVENT_CHANGE_USER_PIC";// 更换用户头像
    public static final String EVENT_CHANGE_USER_BG = "EVENT_CHANGE_USER_BG";// 更换用户背景
    public static final String EVENT_EDIT_USER_CAMERA = "EVENT_EDIT_USER_CAMERA";// 相机
    public static final String EVENT_EDIT_USER_ALBUM = "EVENT_EDIT_USER_ALBUM";// 相册

    // 首页
    public static final String EVENT_HISTORY_ALL_SELECT = "EVENT_HISTORY_ALL_SELECT";// 全选切换
    public static final String EVENT_HISTORY_LONG_EDIT = "EVENT_HISTORY_LONG_EDIT";// 长按切换到编辑界面
    public static final String EVENT_HISTORY_ITEM_SELECT = "EVENT_HISTORY_ITEM_SELECT";// 单个选择
    public static final String EVENT_HISTORY_EDIT = "EVENT_HISTORY_EDIT";// 历史
    public static final String EVENT_HISTORY_DELETE = "EVENT_HISTORY_DELETE";// 删除
    public static final String EVENT_PLAY_FROM_LIST = "EVENT_PLAY_FROM_LIST";// 歌单
    public static final String EVENT_MINE_HISTORY = "EVENT_MINE_HISTORY";// 我的-历史界面
    public static final String EVENT_MINE_DOWNLOAD = "EVENT_MINE_DOWNLOAD";// 我的-下载界面

    // 舞曲
    public static final String EVENT_WUQU_DOWN = "EVENT_WUQU_DOWN";// 下载
    public static final String EVENT_WUQU_PLAY = "EVENT_WUQU_PLAY";// 播放
    public static final String EVENT_DANCE_MUSIC = "EVENT_DANCE_MUSIC";// 音乐
    public static final String EVENT_DANCE_VIDEO = "EVENT_DANCE_VIDEO";// 视频

    // 升级
    public static final String EVENT_UPDATE_VERSION = "EVENT_UPDATE_VERSION";//升级包获取成功
    public static final String EVENT_UPDATE_MARKET_SUCCESS = "EVENT_UPDATE_MARKET_SUCCESS";// 应用市场跳转成功
    public static final String EVENT_UPDATE_DIALOG_SHOW = "EVENT_UPDATE_DIALOG_SHOW";// 弹窗显示
    public static final String EVENT_UPDATE_DIALOG_OK = "EVENT_UPDATE_DIALOG_OK";// 弹窗确定
    public static final String EVENT_UPDATE_DOWN_SUCCESS = "EVENT_UPDATE_DOWN_SUCCESS";// 下载成功
    public static final String EVENT_UPDATE_DOWN_FAIL = "EVENT_UPDATE_DOWN_FAIL";// 下载失败

    // 推广
    public static final String EVENT_PROMOTE_APP = "event_promote_app";   //推广app
    /**
     * The value is lower case while the name is upper case, so matching on the text
     * EVENT_PROMOTE_DOWN would not find it.
     */
    public static final String EVENT_PROMOTE_DOWN = "event_promote_down"; // 推广下载
    public static final String EVENT_PROMOTE_TAIJI_DISPLAY = "EVENT_PROMOTE_TAIJI_DISPLAY";// 太极展示
    public static final String EVENT_PROMOTE_OLDBOY_DISPLAY = "EVENT_PROMOTE_OLDBOY_DISPLAY";// 老男孩展示
    public static final String EVENT_PROMOTE_OPERA_DISPLAY = "EVENT_PROMOTE_OPERA_DISPLAY";// 戏迷展示
    public static final String EVENT_PROMOTE_TAIJI_DOWN = "EVENT_PROMOTE_TAIJI_DOWN";// 太极下载
    public static final String EVENT_PROMOTE_OLDBOY_DOWN = "EVENT_PROMOTE_OLDBOY_DOWN";// 老男孩下载
    public static final String EVENT_PROMOTE_OPERA_DOWN = "EVENT_PROMOTE_OPERA_DOWN";// 戏迷下载

    // 首页精选列表视图
    public final static String EVENT_HOME_HOT = "EVENT_HOME_HOT";
    /**
     * Unlike EVENT_HOME_HOT on the line above, this value is lower case rather than a copy of the
     * name.
     */
    public final static String EVENT_HOME_LIST_PLAY = "event_home_list_play";

    // 分享
    public static final  String  EVENT_SHARE = "event_share";// 分享

    // 音乐书
    public static final String EVENT_MUSIC_ALBUM = "EVENT_MUSIC_ALBUM";//音乐书总页面
    public static final String EVENT_MUSIC_AREA_COLL = "EVENT_MUSIC_AREA_COLL";//音乐书地区页面
    /**
     * These three album-header download keys parallel the EVENT_PROMOTE_*_DOWN keys but hold
     * different strings, so each pair stays a separate key.
     */
    public static final String EVENT_ALBUM_HEAD_TAIJI_DOWN = "EVENT_ALBUM_HEAD_TAIJI_DOWN";//音乐书太极下载
    public static final String EVENT_ALBUM_HEAD_OLDBOY_DOWN = "EVENT_ALBUM_HEAD_OLDBOY_DOWN";//音乐书老男孩下载
    public static final String EVENT_ALBUM_HEAD_OPERA_DOWN = "EVENT_ALBUM_HEAD_OPERA_DOWN";//音乐书戏剧下载
    public static final String EVENT_ALBUM_PAGE_SELECT_EVENT = "EVENT_ALBUM_PAGE_SELECT_EVENT";//音乐书页面选择
    /**
     * Both this key and the next carry the same comment but differ in value, one with CARTOON and
     * one with SONG.
     */
    public static final String EVENT_ERGE_ALBUM_CARTOON_DOWN = "EVENT_ERGE_ALBUM_CARTOON_DOWN";//儿歌下载
    public static final String EVENT_ERGE_ALBUM_SONG_DOWN = "EVENT_ERGE_ALBUM_SONG_DOWN";//儿歌下载

    // 存储
    public static final String EVENT_DOWNLOAD_VIDEO = "EVENT_DOWNLOAD_VIDEO";//下载视频
    public static final String EVENT_DOWNLOAD_APP = "EVENT_DOWNLOAD_APP";// 下载APP

    // SD卡/U盘
    public static final String EVENT_USB_DEVICE = "event_usb_device"; // usb设备插拔触发事件
    /**
     * Like EVENT_USB_DEVICE, the USB keys use lower-case values that do not repeat the constant
     * name.
     */
    public static final String EVENT_USB_COPY = "event_usb_copy"; // USB拷贝
    public static final String EVENT_USB_COPY_ERROR = "event_usb_copy_error"; // usb拷贝失败

    // 歌手视图点击
    public static final String EVENT_ARTIST_CLICK_EVENT = "EVENT_ARTIST_CLICK_EVENT";//歌手视图点击
    public static final String EVENT_MINE_MESSAGE = "event_mine_message";//我的界面消息
    /**
     * EVENT_REPERTORY_CLICK_EVENT further down has the same comment but a distinct value.
     */
    public static final String EVENT_REPERTORY_SUB_PAGE_EVENT = "EVENT_REPERTORY_SUB_PAGE_EVENT";//歌单界面
    public static final String EVENT_VIDEO_MORE_SEARCH_EVENT = "EVENT_VIDEO_MORE_SEARCH_EVENT";//视频更多里的搜索按钮点击
    public static final String EVENT_REPERTORY_CLICK_EVENT = "EVENT_REPERTORY_CLICK_EVENT";//歌单界面
    /**
     * Has no comment of its own, and its value equals its name.
     */
    public static final String EVENT_SYSTEM_SETTING = "EVENT_SYSTEM_SETTING";
    public static final String EVENT_CLEAR_CACHE = "EVENT_CLEAR_CACHE";//清除缓存
    public static final String EVENT_ABOUT_US = "EVENT_ABOUT_US";//关于我们
    public static final String EVENT_POST_PIC_VIEW = "event_post_pic_view"; // 查看帖子图片
    public static final String EVENT_POST_UPLOAD = "event_post_upload"; //发布上传
    /**
     * This key starts with CHANNEL_ instead of EVENT_ and has a lower-case value; the same holds
     * for the YOUKU variant below.
     */
    public static final String CHANNEL_SHOW_APPX_AD = "channel_show_appx_ad";
    public static final String CHANNEL_SHOW_YOUKU_AD = "channel_show_youku_ad";
    public static final String EVENT_YK_SHORT_VIDEO = "event_yk_short_video";// 优酷短视频
    public static final String EVENT_SPLASH_PERMISSION = "event_splash_permission";// 闪屏动态权限
    public static final String EVENT_DOWN_PERMISSION = "event_down_permission";// 下载动态权限

    /**
     * Uses a VERSION_ prefix, and its value differs from CHANNEL_SHOW_APPX_AD above only in that
     * prefix.
     */
    public static final String VERSION_SHOW_APPX_AD = "version_show_appx_ad";

    /**
     * The value tips_share is distinct from event_share in EVENT_SHARE, so the two sharing keys
     * are not interchangeable.
     */
    public static final String TIPS_SHARE = "tips_share";//分享APP
    public static final String EVENT_GOOD_PRAISE = "EVENT_GOOD_PRAISE";//好评

    // 配置参数 onlineConfig
    public static final String CONFIG_HIDE_CHANNEL_ID = "hide_channel_id";

    // shareUtil
    public static final String SHOW_SHARE_DD = "show_share_dd";

    // 视频入口
    public static final String EVENT_YOUKU_PLAY = "event_youku_play"; // 优酷视频播放

    // 视频播放日志
    public static final String VIDEO_PLAY_LOG = "video_play_log";

    // 优酷搜索button点击
    public static final String YOUKU_SEARCH_BUTTON_CLICK = "youku_search_button_click";

    // 热词
    public static final String SEARCH_HOT_KEY = "search_hot_key";

    // 开屏广告日志记录

    public static final String VIDEO_START_AD_LOG = "video_start_ad_log";

    // 插屏广告日志记录

    public static final String VIDEO_INSERT_AD_LOG = "video_insert_ad_log";

    /**
     * Distinct from event_youku_play_error in EVENT_YOUKU_PLAY_ERROR below, so the two
     * player-error keys stay separate.
     */
    public final static String VIDEO_PLAYER_ERROR = "video_player_error";
    public final static String EVENT_LOAD_MELNODEX_AD_DEX = "event_load_melnodex_ad_dex";  // 广告dex加载完成
    public final static String EVENT_DUO_NEWS = "EVENT_DUO_NEWS";
    public final static String EVENT_READ_NEWS = "EVENT_READ_NEWS";
    public final static String EVENT_CLOUD_LIST_MERGE = "EVENT_CLOUD_LIST_MERGE";  //合并

    /**
     * The value is download_src, without the event_ prefix in the constant name; EVENT_PLAY_SRC on
     * the next line follows the same pattern with play_src.
     */
    public final static String EVENT_DOWNLOAD_SRC = "download_src";
    public final static String EVENT_PLAY_SRC = "play_src";
    public final static String EVENT_VIDEO_BANNER_NATIVE_AD_SHOW = "event_video_banner_native_ad_show";
    public final static String EVENT_VIDEO_BANNER_AD_SHOW = "event_video_banner_ad_show";
    public final static String EVENT_YOUKU_PLAY_ERROR = "event_youku_play_error";
    /**
     * This failure key has an upper-case value, while the matching success key on the next line is
     * lower case.
     */
    public final static String EVENT_YK_M3U8_FAILED = "EVENT_YK_M3U8_FAILED";  //获取m3u8地址失败
    /**
     * The name speaks of play success, while the comment describes getting the m3u8 address; the
     * stored value is event_youku_play_success.
     */
    public final static String EVENT_YOUKU_PLAY_SUCCESS = "event_youku_play_success";  //获取m3u8地址成功

}
