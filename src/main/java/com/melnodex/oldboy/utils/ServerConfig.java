/*
 * Keeps the app's remote settings in one static map, filled by parsing an XML file cached on disk,
 * with hard-coded defaults for anything the file lacks. The singleton constructor tries loadCache
 * first and, if that fails, seeds the same keys with defaults so reads still get values.
 * loadServerConfig starts a background thread that downloads fresh XML, overwrites the cache file
 * and reparses it through loadCache. On success that thread marks the config as loaded, notifies
 * registered ConfigListeners, then asks AdManager to init and preload ads. While parsing, ad ids
 * from the XML are pushed into AdIdRegistry and a per-provider app id state is recorded; readers
 * fetch values with getConfig and cast them to String or Integer.
 */
package com.melnodex.oldboy.utils;

import android.text.TextUtils;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.data.global.AdIdRegistry;
import com.melnodex.oldboy.network.ApiRequest;
import com.melnodex.oldboy.network.ApiUrls;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import com.melnodex.common.util.FileUtils;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Singleton built around mostly static state: configMap, configFilePath and the three provider
 * states are static, while the listener list and serverLoaded belong to the single instance
 * returned by getInstance.
 */
public class ServerConfig {
    private static final String TAG = "r";

    /**
     * Computed once when the class loads; loadFromNetwork writes each non-null download here and
     * loadCache parses it, so the last downloaded response is reused on later starts and when a
     * download returns nothing.
     */
    private static String configFilePath = StoragePaths.getDirectory(1) + "/" + "config.tmp";
    /**
     * Shared by every reader and guarded by synchronizing on the map itself in loadCache and
     * getConfig; each value is either a String or an Integer depending on the key, so getConfig
     * callers must cast to the right type.
     */
    private static HashMap<String, Object> configMap = new HashMap<>();

    //------------------------------------------------------------------------------------------------------
    public static final String PREF_UPDATE_CONFIG_TIME = "update_config_time";

    /**
     * Item names and map keys share this list: names such as UPDATE_APP, STREAM_AD or APP_AD_ID
     * are only matched against the name attribute of item elements, while constants like
     * UPDATE_VERSION are the keys written into configMap. For example the autoupdate item's
     * version, url and third_market attributes become UPDATE_VERSION, UPDATE_URL and
     * UPDATE_IS_MARKET, and getConfig(UPDATE_APP) itself returns null.
     */
    public static final String UPDATE_APP = "autoupdate";
    public static final String UPDATE_VERSION = "update_version";
    public static final String UPDATE_URL = "update_url";
    public static final String UPDATE_IS_MARKET = "update_is_market";

    /**
     * Used both as item name and as map key; the item's value attribute is stored unchanged.
     */
    public static final String ENABLE_YOUKU_DOWNLOAD = "enable_youku_download";

    public static final String ENABLE_MELNODEX_AD = "enable_melnodex_ad";
    /**
     * Same name serves as item and key; its value attribute is copied as text with no fallback
     * when the item is present.
     */
    public static final String ENABLE_AD = "enable_ad";

    /**
     * Item whose enable, erge_logo_url and cartoon_logo_url attributes fill ERGE_ALBUM_AD_ENABLE,
     * ERGE_LOGO_URl and CARTOON_LOGO_URl.
     */
    public static final String ERGE_ALBUM_AD = "erge_album_ad";
    public static final String ERGE_ALBUM_AD_ENABLE = "erge_album_ad_enable";
    public static final String ERGE_LOGO_URl = "erge_logo_url";
    public static final String CARTOON_LOGO_URl = "cartoon_logo_url";

    /**
     * Item carrying one app id per provider code in attributes bd, tx and tt; loadCache writes
     * nothing to configMap for it and instead updates AdIdRegistry and the bdAdState, txAdState
     * and ttAdState fields.
     */
    public static final String APP_AD_ID = "app_ad_id";

    //视频列表插广告
    public static final String BANNER_AD = "video_banner_ad";
    /**
     * The video_banner_ad item fills these keys from enable, src, stream_ad, stream_src, close,
     * start_launch, start, interval, all and start_time; the five numeric ones are stored as
     * Integer, the rest as String.
     */
    public static final String BANNER_AD_ENABLE = "banner_ad_enable";
    public static final String BANNER_AD_PROVIDER = "banner_ad_provider"; //支持的广告商id（bd/tt/tx）
    public static final String BANNER_AD_START_POS = "banner_ad_start_pos"; //广告第一条item的index
    public static final String BANNER_AD_INTERVAL = "banner_ad_interval";  //广告插入间隔
    public static final String BANNER_AD_ALL = "banner_ad_all";//总的广告条数
    public static final String BANNER_AD_START_TIME = "banner_ad_start_time";//播放多长时间，才可以显示banner广告
    public static final String BANNER_AD_STREAM = "banner_ad_stream"; //信息流广告开关
    public static final String BANNER_AD_STREAM_PROVIDER = "banner_ad_stream_provider";
    public static final String BANNER_AD_CLOSE = "banner_ad_close"; //关闭广告开关
    public static final String BANNER_AD_START_LAUNCH = "banner_ad_start_launch"; //第N次打开才显示广告

    //短视频开场广告
    public static final String SHORT_VIDEO_START_AD = "short_video_start_ad";
    /**
     * Filled from the short_video_start_ad item's enable and src attributes; the item's ad ids go
     * to AdIdRegistry, not into configMap.
     */
    public static final String SHORT_VIDEO_START_AD_ENABLE = "short_video_start_ad_enable";
    public static final String SHORT_VIDEO_START_AD_PROVIDER = "short_video_start_ad_provider";

    //长视频开场广告，目前仅支持tt第三方
    public static final String LONG_VIDEO_STRAT_AD_ENABLE = "long_video_start_ad_enable";//长视频开场广告开关
    /**
     * All long video values are kept as Strings even when numeric, and loadCache replaces empty
     * type, start_launch, min_watch_time, loop_stream_pic_count and pic_loop_time with the
     * defaults below, but not enable or src.
     */
    public static final String LONG_VIDEO_START_AD_PROVIDER = "long_video_start_ad_provider";//长视频开场广告商
    public static final String LONG_VIDEO_START_AD = "long_video_start_ad"; //长视频开场广告配置项
    public static final String LONG_VIDEO_START_AD_TYPE = "long_video_start_ad_type"; //开场广告类型：stream_pic/stream_video/reward_video/full_video/drawer_video
    public static final String LONG_VIDEO_START_AD_START_LAUNCH = "long_video_start_ad_start_launch"; //第N次打开才显示广告
    public static final String LONG_VIDEO_START_AD_MIN_WATCH_TIME = "long_video_start_ad_min_watch_time"; //最小观看时间
    public static final String LONG_VIDEO_START_AD_LOOP_STREAM_PIC_COUNT = "long_video_start_ad_loop_stream_pic_count"; //轮播图个数
    public static final String LONG_VIDEO_START_AD_PIC_LOOP_TIME = "long_video_start_ad_pic_loop_time";//轮播图轮播时间

    /**
     * The stream_ad item: enable and src are stored as read, while start, interval and
     * ad_valid_times are parsed to Integer and swapped for the defaults when negative.
     */
    public static final String STREAM_AD = "stream_ad";
    public static final String STREAM_AD_ENABLE = "stream_ad_enable";
    public static final String STREAM_AD_PROVIDER = "stream_ad_provider";
    public static final String STREAM_AD_START_POS = "stream_ad_start_pos";
    public static final String STREAM_AD_INTERVAL = "stream_ad_interval";
    public static final String STREAM_AD_VALID_TIMES = "stream_ad_valid_times";
    /**
     * The video_insert_ad item: every value is stored as a String; empty type, interval,
     * start_launch, min_watch_time, loop_stream_pic_count and pic_loop_time fall back to defaults,
     * but enable and src do not.
     */
    public static final String VIDEO_INSERT_AD = "video_insert_ad";
    public static final String VIDEO_INSERT_AD_ENABLE = "video_insert_ad_enable";
    public static final String VIDEO_INSERT_AD_TYPE = "video_insert_ad_type";
    public static final String VIDEO_INSERT_AD_PROVIDER = "video_insert_ad_provider";
    public static final String VIDEO_INSERT_AD_INTERVAL = "video_insert_ad_interval";
    public static final String VIDEO_INSERT_AD_START_LAUNCH = "video_insert_ad_start_launch";
    public static final String VIDEO_INSERT_AD_MIN_WATCH_TIME = "video_insert_ad_min_watch_time";
    public static final String VIDEO_INSERT_AD_LOOP_STREAM_PIC_COUNT = "video_insert_ad_loop_stream_pic_count";
    public static final String VIDEO_INSERT_AD_PIC_LOOP_TIME = "video_insert_ad_pic_loop_time";

    /**
     * The splash_ad item fills SPLASH_AD_ENABLE and SPLASH_AD_PROVIDER from its enable and src
     * attributes and registers its ad ids.
     */
    public static final String SPLASH_AD = "splash_ad";
    public static final String SPLASH_AD_ENABLE = "splash_ad_enable";
    public static final String SPLASH_AD_PROVIDER = "splash_ad_provider"; //广告商名称（bd/tt/tx)

    /**
     * These promotion items share the attributes enable, down_url, market_all and img_url;
     * oldboy_ad, taiji_ad and opera_ad also read third_market into their *_IS_MARKET key, while
     * the kid and cartoon items have no such key.
     */
    public static final String OLDBOY_AD = "oldboy_ad";
    public static final String OLDBOY_AD_ENABLE = "oldboy_ad_enable";
    public static final String OLDBOY_AD_DOWN_URl = "oldboy_ad_down_url";
    public static final String OLDBOY_AD_MARKET_ALL = "oldboy_ad_market_all";
    public static final String OLDBOY_AD_IMG_URL = "oldboy_ad_img_url";
    public static final String OLDBOY_AD_IS_MARKET = "oldboy_ad_is_market";
    public static final String OLDBOY_LOGO_URL = "oldboy_logo_url";

    public static final String TAIJI_AD = "taiji_ad";
    public static final String TAIJI_AD_ENABLE = "taiji_ad_enable";
    public static final String TAIJI_AD_DOWN_URL = "taiji_ad_down_url";
    public static final String TAIJI_AD_MARKET_ALL = "taiji_ad_market_all";
    public static final String TAIJI_AD_IMG_URL = "taiji_ad_img_url";
    public static final String TAIJI_AD_IS_MARKET = "taiji_ad_is_market";
    public static final String TAIJI_LOGO_URL = "taiji_logo_url";

    public static final String OPERA_AD = "opera_ad";
    public static final String OPERA_AD_ENABLE = "opera_ad_enable";
    public static final String OPERA_AD_DOWN_URl = "opera_ad_down_url";
    public static final String OPERA_AD_MARKET_ALL = "opera_ad_market_all";
    public static final String OPERA_AD_IMG_URL = "opera_ad_img_url";
    public static final String OPERA_AD_IS_MARKET = "opera_ad_is_market";
    public static final String OPERA_LOGO_URL = "opera_logo_url";

    /**
     * The item name is kid_song_ad while its keys start with kid_ad_, so the XML name and the
     * lookup keys differ.
     */
    public static final String KID_AD = "kid_song_ad";
    public static final String KID_AD_ENABLE = "kid_ad_enable";
    public static final String KID_AD_DOWN_URl = "kid_ad_down_url";
    public static final String KID_AD_MARKET_ALL = "kid_ad_market_all";
    public static final String KID_AD_IMG_URL = "kid_ad_img_url";


    /**
     * The item name is kid_cartoon_ad; the cartoon logo is not read from this item but from the
     * erge_album_ad item.
     */
    public static final String CARTOON_AD = "kid_cartoon_ad";
    public static final String CARTOON_AD_ENABLE = "cartoon_ad_enable";
    public static final String CARTOON_AD_DOWN_URl = "cartoon_ad_down_url";
    public static final String CARTOON_AD_MARKET_ALL = "cartoon_ad_market_all";
    public static final String CARTOON_AD_IMG_URL = "cartoon_ad_img_url";

    /**
     * Used both as item name and key; unlike the value-based switches, loadCache reads this item's
     * enable attribute.
     */
    public static final String ENABLE_AD_ALERT = "alert_ad";
    public static final String ENABLE_NEWS = "enable_news";
    /**
     * Key for the src attribute of the enable_news item, not an item name of its own.
     */
    public static final String NEWS_PROVIDER = "enable_news_src";
    /**
     * The duo_news item: enable_ad, src_ad and video_first feed the three keys below, and its
     * per-provider ad ids go to AdIdRegistry slot 1006.
     */
    public static final String DUO_NEWS = "duo_news";
    public static final String DUO_NEWS_AD_ENABLE = "duo_news_ad_enable";
    public static final String DUO_NEWS_AD_PROVIDER = "duo_news_ad_provider";
    public static final String DUO_NEWS_VIDEO_FIRST = "duo_news_video_first";

    /**
     * Besides its enable flag, the album_head_ad item carries the three logo URLs stored under
     * OPERA_LOGO_URL, OLDBOY_LOGO_URL (from old_logo_url) and TAIJI_LOGO_URL.
     */
    public static final String ALBUM_HEAD_AD = "album_head_ad";
    public static final String ALBUM_HEAD_AD_ENABLE = "album_head_ad_enable";

    public static final String ENABLE_NEW_AD_ID = "enable_new_ad_id";
    /**
     * Both item and key; the value attribute is parsed to Integer, and a non-numeric value leaves
     * the default 1 or an earlier item's value.
     */
    public static final String VIDEO_LIST_TYPE = "video_list_type";
    /**
     * The wxmin_share item's value attribute is stored under WXMIN_SHARE_VALUE; WXMIN_SHARE itself
     * is never a key.
     */
    public static final String WXMIN_SHARE = "wxmin_share";
    public static final String WXMIN_SHARE_VALUE = "wxmin_share_value";

    /**
     * Item and key share this name; loadCache reads the value attribute.
     */
    public static final String ShOW_ALERT_WHEN_CLICK_AD = "show_alert_when_click_ad"; //点击广告是否弹出提示框


    public static final String SHARE_YOUKU = "share_youku";

    public static final String UPLOAD_DESC_HINT_TEXT = "upload_desc_hint_text";  //圈子发布文本框提示文字

    public static final String YK_SHORT_VIDEO = "yk_short_video"; //圈子配置项

    public static final String YK_SHORT_VIDEO_SHOW = "yk_short_video_show"; //圈子是否显示

    public static final String YK_SHORT_VIDEO_AD_ENABLE = "yk_short_video_ad_enable";   //圈子广告是否显示

    /**
     * Read from the is_big_list attribute of the yk_short_video item.
     */
    public static final String YK_SHORT_VIDEO_IS_BIG_TYPE = "yk_short_video_is_big_type";

    /**
     * The video_player item: its player attribute goes to VIDEO_DEDAULT_PLAYER and youku_id to
     * YOUKU_CLIENT_ID.
     */
    public static final String VIDEO_PLAYER = "video_player";
    public static final String VIDEO_DEDAULT_PLAYER = "video_dedault_player"; //默认点击item时播放器
    public static final String YOUKU_CLIENT_ID = "youku_client_id"; //优酷id

    /**
     * The about_youku_search item fills the three keys below; only null attribute values fall back
     * to their defaults, empty strings are kept as they are.
     */
    public static final String YOUKU_SEAECH = "about_youku_search"; //优酷搜索框
    public static final String YOUKU_SEARCH_ENABLE = "youku_search_enable";//搜索框是否展示
    public static final String YOUKU_PLAYER_AD_ENABLE = "youku_player_ad_enable";//优酷广告是否展示
    public static final String YOUKU_SEARCH_TIPS = "youku_search_tips";//默认搜索提示文字

    /**
     * Item and key share this name; the value attribute is stored unchanged.
     */
    public static final String MUSIC_ALBUM = "music_album"; //音乐专辑开关

    //--------------------------------------------------------------------------------------------------------

    private ArrayList<ConfigListener> configListeners = new ArrayList<>();

    /**
     * Defaults are used twice: by the constructor when no cache can be parsed, and by loadCache as
     * the starting value of each local, so a key whose item is absent still gets a value. Flags
     * are the strings "true" and "false", so callers compare text rather than receive a Boolean.
     */
    public static final String mDefaultUpdateIsMarket = "true";
    public static final String mDefaultEnableYoukuDownload = "false";
    public static final String mDefaultEnableMelnodexAd = "false";
    public static final String mDefaultEnableAd = "false";
    public static final String mDefaultEnableNews = "false";
    public static final String mDefaultNewsSrc = "bd";
    public static final String mDefaultShareYouku = "false";
    public static final String mDefaultUploadDestHintText = "写句话，更容易被推荐哦...";
    public static final String mDefaultYoukuCliectId = "erge";

    public static final String mDefaultYouKuSearchTips = "去优酷搜索更多";
    public static final String mDefaultYouKuSearchEnable = "true";
    public static final String mDefaultYouKuPlayerAdEnable = "true";

    public static final String mDefaultEnableStreamAd = "false";
    public static final String mDefaultStreamAdProvider = "bd";
    /**
     * These stream ad ints also replace parsed values that are negative, for example start="-2"
     * becomes 3 and interval="-1" becomes 8.
     */
    public static final int mDefaultStreamAdStartPos = 3;
    public static final int mDefaultStreamAdInterval = 8;
    public static final int mDefaultStreamAdValidTimes = 2;

    public static final String mDefaultShowAlertWhenClickAD = "true"; //点击广告是否弹出提示框

    public static final String mDefaultEnableSplashAd = "false";
    public static final String mDefaultSplashAdProvider = "bd";

    public static final String mDefaultEnableBannerAd = "false";
    public static final String mDefaultBannerAdProvider = "bd";
    /**
     * Banner start, interval and all fall back to these when parsed as negative; start_time and
     * start_launch get no range check after parsing.
     */
    public static final int mDefaultBannerAdStartPos = 0;
    public static final int mDefaultBannerAdInterval = 0;
    public static final int mDefaultBannerAdAll = 10;
    public static final String mDefaultBannerAdStream = "true";
    public static final int mDefaultBannerAdStartTime = 120;
    public static final String mDefaultBannerAdStreamProvider = "bd";
    public static final String mDefaultBannerAdClose = "true";
    public static final int mDefaultBannerAdStartLaunch = 1;

    public static final String mDefaultEnableShortVideoStartAd = "false";
    public static final String mDefaultShortVideoStartAdProvider = "bd";

    /**
     * Long video and video insert defaults are Strings even for numbers, matching how loadCache
     * stores those keys, and each replaces its attribute only when that attribute is empty.
     */
    public static final String mDefaultEnableLongVideoStartFullAd = "true";
    public static final String mDefaultLongVideoStartAdType = "stream_pic";
    public static final String mDefaultLongVideoStartAdProvider = "bd";
    public static final String mDefaultLongVideoStartAdStartLaunch = "3";
    public static final String mDefaultLongVideoStartAdMinWatchTime = "5";
    public static final String mDefaultLongVideoStartAdLoopStreamPicCount = "3";
    public static final String mDefaultLongVideoStartAdPicLoopTime = "5";

    public static final String mDefaultEnableVideoInsertAd = "true";
    public static final String mDefaultVideoInsertAdProvider = "tt";
    public static final String mDefaultVideoInsertAdType = "reward_video";
    public static final String mDefaultVideoInsertAdInterval = "40";
    public static final String mDefaultVideoInsertAdStartLaunch = "1";
    public static final String mDefaultVideoInsertAdMinWatchTime = "10";
    public static final String mDefaultVideoInsertAdLoopStreamPicCount = "3";
    public static final String mDefaultVideoInsertAdPicLoopTime = "5";


    public static final String mDefaultKidAdEnable = "false";
    /**
     * Used when there is no cache or the kid_song_ad item is missing; when the item is present its
     * down_url replaces this value even if empty.
     */
    public static final String mDefaultKidAdDownUrl = "http://imtt.dd.qq.com/16891/9E7905202867A12D62B498D9F644905C.apk?fsname=com.melnodex.child.story_3.8.2.1_3821.apk&csr=1bbd";
    public static final String mDefaultKidAdMarketAll = "";
    public static final String mDefaultKidAdImgUrl = "";

    public static final String mDefaultCartoonAdEnable = "false";
    public static final String mDefaultCartoonAdDownUrl = "http://imtt.dd.qq.com/16891/A70202A499BF4A3121EB2781EFEE809D.apk?fsname=com.melnodex.duoduocartoon_1.5.1.0_1510.apk&csr=1bbd";
    public static final String mDefaultCartoonAdMarketAll = "";
    public static final String mDefaultCartoonAdImgUrl = "";

    /**
     * These promotion defaults apply only when the whole item is absent; a present item overwrites
     * every field it reads with what it carries, empty or not.
     */
    public static final String mDefaultOldboyAdEnable = "false";
    public static final String mDefaultOldboyAdDownUrl = "";
    public static final String mDefaultOldboyAdMarketAll = "";
    public static final String mDefaultOldboyAdImgUrl = "";
    public static final String mDefaultOldboyAdIsMarket = "true";

    public static final String mDefaultTaijiAdEnable = "false";
    public static final String mDefaultTaijiAdDownUrl = "";
    public static final String mDefaultTaijiAdMarketAll = "";
    public static final String mDefaultTaijiAdImgUrl = "";
    public static final String mDefaultTaijiAdIsMarket = "true";

    public static final String mDefaultOperaAdEnable = "false";
    public static final String mDefaultOperaAdDownUrl = "";
    public static final String mDefaultOperaAdMarketAll = "";
    public static final String mDefaultOperaAdImgUrl = "";
    public static final String mDefaultOperaAdIsMarket = "true";

    public static final String mDefaultEnableAdAlert = "false";

    public static final String mDefaultDuoNewsAdEnable = "false";
    public static final String mDefaultDuoNewsAdProvider = "bd";
    public static final String mDefaultDuoNewsVideoFirst = "true";

    public static final String mDefaultEnableErgeAlbumAd = "false";
    public static final String mDefaultErgeLogoUrl = "http://assets.example/bb/games/rec/babysong.png";
    public static final String mDefaultCartoonLogoUrl = "http://assets.example/bb/games/rec/cartoonv2.png";

    public static final String mDefaultOldboyLogoUrl = "http://assets.example/bb/games/rec/bamadance.png";
    public static final String mDefaultOperaLogoUrl = "http://images.example/bama/img/c_opera_ad_logo.png";
    public static final String mDefaultTaijiLogoUrl = "";
    public static final String mDefaultEnableNewAdID = "true";
    public static final String mDefaultEnableAlbumHeadAd = "false";
    public static final int mDefaultVideoListType = 1;

    public static final String mDefaultWxminShareVaule = "";

    public static final String mDefaultYkShortVideoShow = "false";
    public static final String mDefaultYkShortVideoIsBigList = "true";
    public static final String mDefaultYkShortVideoAdEnable = "false";


    public static final String mDefaultEnableMusicAlbum = "false";
    public static final String mDefaultVideoPlayer = "youku";


    /**
     * Set only after a network-triggered loadCache succeeds and cleared at the start of
     * loadServerConfig; addConfigListener uses it to call a late listener at once. The cache load
     * run by the constructor does not set it.
     */
    private boolean serverLoaded = false;

    /**
     * Runs loadCache synchronously on the thread that first calls getInstance, so that call reads
     * and parses the cache file. When loading fails for any reason (no file, bad XML, any
     * exception), the keys loadCache would write are seeded here with defaults so getConfig
     * returns values for them; item-name constants are never put and stay null.
     */
    private ServerConfig() {
        if (!loadCache()) {

            //没读到缓存时用默认值，保证后续调用
            configMap.put(UPDATE_VERSION, "");
            // Update version and URL start as empty strings rather than null, so a caller reading
            // them before any download gets text.
            configMap.put(UPDATE_URL, "");
            configMap.put(UPDATE_IS_MARKET, mDefaultUpdateIsMarket);
            configMap.put(ENABLE_YOUKU_DOWNLOAD, mDefaultEnableYoukuDownload);
            configMap.put(ENABLE_AD, mDefaultEnableAd);
            configMap.put(ENABLE_MELNODEX_AD, mDefaultEnableMelnodexAd);
            configMap.put(ENABLE_NEWS, mDefaultEnableAd);
            configMap.put(STREAM_AD_ENABLE, mDefaultEnableStreamAd);
            configMap.put(STREAM_AD_PROVIDER, mDefaultStreamAdProvider);
            // Stored as Integer here, the same type loadCache stores for these keys, so casts in
            // callers work before and after a load.
            configMap.put(STREAM_AD_START_POS, mDefaultStreamAdStartPos);
            configMap.put(STREAM_AD_INTERVAL, mDefaultStreamAdInterval);
            configMap.put(STREAM_AD_VALID_TIMES, mDefaultStreamAdValidTimes);

            configMap.put(ShOW_ALERT_WHEN_CLICK_AD, mDefaultShowAlertWhenClickAD);

            configMap.put(SPLASH_AD_ENABLE, mDefaultEnableSplashAd);
            configMap.put(SPLASH_AD_PROVIDER, mDefaultSplashAdProvider);

            configMap.put(BANNER_AD_ENABLE, mDefaultEnableBannerAd);
            configMap.put(BANNER_AD_PROVIDER, mDefaultBannerAdProvider);
            configMap.put(BANNER_AD_START_POS, mDefaultBannerAdStartPos);
            configMap.put(BANNER_AD_INTERVAL, mDefaultBannerAdInterval);
            configMap.put(BANNER_AD_ALL, mDefaultBannerAdAll);
            configMap.put(BANNER_AD_START_TIME, mDefaultBannerAdStartTime);
            configMap.put(BANNER_AD_STREAM, mDefaultBannerAdStream);
            configMap.put(BANNER_AD_STREAM_PROVIDER, mDefaultBannerAdStreamProvider);
            configMap.put(BANNER_AD_CLOSE, mDefaultBannerAdClose);
            configMap.put(BANNER_AD_START_LAUNCH, mDefaultBannerAdStartLaunch);

            configMap.put(SHORT_VIDEO_START_AD_ENABLE, "false");
            configMap.put(SHORT_VIDEO_START_AD_PROVIDER, mDefaultShortVideoStartAdProvider);


            configMap.put(KID_AD_ENABLE, mDefaultKidAdEnable);
            configMap.put(KID_AD_DOWN_URl, mDefaultKidAdDownUrl);
            configMap.put(KID_AD_MARKET_ALL, mDefaultKidAdMarketAll);
            configMap.put(KID_AD_IMG_URL, mDefaultKidAdImgUrl);

            configMap.put(CARTOON_AD_ENABLE, mDefaultCartoonAdEnable);
            configMap.put(CARTOON_AD_DOWN_URl, mDefaultCartoonAdDownUrl);
            configMap.put(CARTOON_AD_MARKET_ALL, mDefaultCartoonAdMarketAll);
            configMap.put(CARTOON_AD_IMG_URL, mDefaultCartoonAdImgUrl);

            configMap.put(OLDBOY_AD_ENABLE, mDefaultOldboyAdEnable);
            configMap.put(OLDBOY_AD_DOWN_URl, mDefaultOldboyAdDownUrl);
            configMap.put(OLDBOY_AD_MARKET_ALL, mDefaultOldboyAdMarketAll);
            configMap.put(OLDBOY_AD_IMG_URL, mDefaultOldboyAdImgUrl);
            configMap.put(OLDBOY_AD_IS_MARKET, mDefaultOldboyAdIsMarket);

            configMap.put(OPERA_AD_ENABLE, mDefaultOperaAdEnable);
            configMap.put(OPERA_AD_DOWN_URl, mDefaultOperaAdDownUrl);
            configMap.put(OPERA_AD_MARKET_ALL, mDefaultOperaAdMarketAll);
            configMap.put(OPERA_AD_IMG_URL, mDefaultOperaAdImgUrl);
            configMap.put(OPERA_AD_IS_MARKET, mDefaultOperaAdIsMarket);

            configMap.put(TAIJI_AD_ENABLE, mDefaultTaijiAdEnable);
            configMap.put(TAIJI_AD_DOWN_URL, mDefaultTaijiAdDownUrl);
            configMap.put(TAIJI_AD_MARKET_ALL, mDefaultTaijiAdMarketAll);
            configMap.put(TAIJI_AD_IMG_URL, mDefaultTaijiAdImgUrl);
            configMap.put(TAIJI_AD_IS_MARKET, mDefaultTaijiAdIsMarket);

            configMap.put(ENABLE_AD_ALERT, mDefaultEnableAdAlert);
            configMap.put(SHARE_YOUKU, mDefaultShareYouku);

            configMap.put(DUO_NEWS_AD_ENABLE, mDefaultDuoNewsAdEnable);
            configMap.put(DUO_NEWS_AD_PROVIDER, mDefaultDuoNewsAdProvider);
            configMap.put(DUO_NEWS_VIDEO_FIRST, mDefaultDuoNewsVideoFirst);
            configMap.put(NEWS_PROVIDER, mDefaultNewsSrc);

            configMap.put(ERGE_ALBUM_AD_ENABLE, mDefaultEnableErgeAlbumAd);
            configMap.put(ERGE_LOGO_URl, mDefaultErgeLogoUrl);
            configMap.put(CARTOON_LOGO_URl, mDefaultCartoonLogoUrl);

            configMap.put(ENABLE_NEW_AD_ID, mDefaultEnableNewAdID);
            configMap.put(ALBUM_HEAD_AD_ENABLE, mDefaultEnableAlbumHeadAd);

            configMap.put(OPERA_LOGO_URL, mDefaultOperaLogoUrl);
            configMap.put(OLDBOY_LOGO_URL, mDefaultOldboyLogoUrl);
            configMap.put(TAIJI_LOGO_URL, mDefaultTaijiLogoUrl);

            configMap.put(VIDEO_LIST_TYPE, mDefaultVideoListType);
            configMap.put(WXMIN_SHARE_VALUE, mDefaultWxminShareVaule);
            configMap.put(UPLOAD_DESC_HINT_TEXT, mDefaultUploadDestHintText);

            configMap.put(YK_SHORT_VIDEO_SHOW, mDefaultYkShortVideoShow);
            configMap.put(YK_SHORT_VIDEO_AD_ENABLE, mDefaultYkShortVideoAdEnable);
            configMap.put(YK_SHORT_VIDEO_IS_BIG_TYPE, mDefaultYkShortVideoIsBigList);

            configMap.put(MUSIC_ALBUM, mDefaultEnableMusicAlbum);

            configMap.put(VIDEO_DEDAULT_PLAYER, mDefaultVideoPlayer);
            configMap.put(YOUKU_CLIENT_ID, mDefaultYoukuCliectId);

            configMap.put(LONG_VIDEO_START_AD_PROVIDER, mDefaultLongVideoStartAdProvider);
            configMap.put(LONG_VIDEO_STRAT_AD_ENABLE, mDefaultEnableLongVideoStartFullAd);
            configMap.put(LONG_VIDEO_START_AD_TYPE, mDefaultLongVideoStartAdType);
            configMap.put(LONG_VIDEO_START_AD_START_LAUNCH, mDefaultLongVideoStartAdStartLaunch);
            configMap.put(LONG_VIDEO_START_AD_MIN_WATCH_TIME, mDefaultLongVideoStartAdMinWatchTime);
            configMap.put(LONG_VIDEO_START_AD_LOOP_STREAM_PIC_COUNT, mDefaultLongVideoStartAdLoopStreamPicCount);
            configMap.put(LONG_VIDEO_START_AD_PIC_LOOP_TIME, mDefaultLongVideoStartAdPicLoopTime);

            configMap.put(VIDEO_INSERT_AD_PROVIDER, mDefaultVideoInsertAdProvider);
            configMap.put(VIDEO_INSERT_AD_ENABLE, mDefaultEnableVideoInsertAd);
            configMap.put(VIDEO_INSERT_AD_TYPE, mDefaultVideoInsertAdType);
            configMap.put(VIDEO_INSERT_AD_INTERVAL, mDefaultVideoInsertAdInterval);
            configMap.put(VIDEO_INSERT_AD_START_LAUNCH, 1);
            configMap.put(VIDEO_INSERT_AD_MIN_WATCH_TIME, mDefaultVideoInsertAdMinWatchTime);
            configMap.put(VIDEO_INSERT_AD_LOOP_STREAM_PIC_COUNT, mDefaultVideoInsertAdLoopStreamPicCount);
            configMap.put(VIDEO_INSERT_AD_PIC_LOOP_TIME, mDefaultVideoInsertAdPicLoopTime);

            configMap.put(YOUKU_PLAYER_AD_ENABLE, mDefaultYouKuPlayerAdEnable);
            configMap.put(YOUKU_SEARCH_ENABLE, mDefaultYouKuSearchEnable);
            configMap.put(YOUKU_SEARCH_TIPS, mDefaultYouKuSearchTips);

        }
    }

    /**
     * Created lazily by getInstance and also used as the lock object for the listener list in
     * notifyConfigListeners, addConfigListener and removeConfigListener.
     */
    private static ServerConfig instance = null;

    /**
     * Creates the instance on the first call, which also pays for the synchronous cache parse in
     * the constructor; later calls return the same object.
     */
    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    /**
     * Last decision for each provider's app id from an app_ad_id item: "reinit" when the new id
     * differs from what AdIdRegistry held, "keep" when equal, "release" when the attribute is
     * empty. Null until such an item has been parsed, and left as is by loads whose XML has no
     * app_ad_id item, since nothing resets them.
     */
    private static String bdAdState = null;
    private static String txAdState = null;
    private static String ttAdState = null;

    /**
     * Returns the state set by the latest parse that reached an app_ad_id item, even one whose
     * load failed afterwards, because the state is written during the item loop before configMap
     * is committed.
     */
    public String getBdAdState(){
        return bdAdState;
    }
    public String getTxAdState(){
        return txAdState;
    }
    public String getTtAdState(){
        return ttAdState;
    }

    /**
     * Runs on the loader thread started by loadFromNetwork and calls each listener while holding
     * the instance lock, so add and remove calls from other threads wait until all callbacks
     * return. The lock is reentrant, yet a listener that adds or removes itself inside
     * onConfigUpdated changes the list mid-loop, and the for-each iterator then throws
     * ConcurrentModificationException.
     */
    private void notifyConfigListeners() {
        DebugLog.info(TAG, "informConfigListener");
        synchronized (instance) {
            if (configListeners != null && configListeners.size() > 0) {
                for (ConfigListener listener : configListeners) {
                    listener.onConfigUpdated();
                }
            }
        }
    }

    /**
     * Parses the cache file into configMap in three phases: start every local at its default, let
     * each matching item overwrite its locals and push ad ids to AdIdRegistry, then clamp a few
     * numbers and commit all locals under the map lock at once. Returns true only if every phase
     * finishes; any exception returns false and leaves configMap as it was, though registry writes
     * and provider states made before the failure remain.
     */
    private static boolean loadCache() {
        // The class lock keeps the constructor's call and the loader thread's call from parsing at
        // the same time, while configMap has its own lock so getConfig readers are not blocked
        // during file reading and parsing.
        synchronized (ServerConfig.class) {
            DebugLog.info(TAG, "begin loadCache");
            try {
                Document doc;
                NodeList items;
                NamedNodeMap node;
                Node item;

                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                // 配置内容来自网络，不解析外部实体
                try {
                    docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // 解析器不支持这些特性时沿用默认设置
                }
                // Created after the setFeature calls, since factory features only apply to
                // builders made afterwards.
                final DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                // A missing file throws FileNotFoundException, an IOException, so the method
                // returns false, for example before any download has been written.
                FileInputStream in = new FileInputStream(configFilePath);
                try {
                    doc = docBuilder.parse(in);
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                Element root = doc.getDocumentElement();

                // A document without a root element returns false without touching configMap, so
                // the constructor then falls back to defaults.
                if (root == null) {
                    return false;
                }
                // getElementsByTagName searches the whole subtree in document order, so nested
                // item elements count too, and a later item with the same name overwrites what an
                // earlier one set.
                items = root.getElementsByTagName("item");

                String name;
                // Each local starts at its default, so an item missing from the XML keeps its
                // default, while a present item replaces every field it reads, even with an empty
                // value unless a fallback follows.
                String oldboyAdEnable = mDefaultOldboyAdEnable;
                String oldboyAdDownUrl = mDefaultOldboyAdDownUrl;
                String oldboyAdMarketAll = mDefaultOldboyAdMarketAll;
                String oldboyAdImgUrl = mDefaultOldboyAdImgUrl;
                String oldboyAdIsMarket = mDefaultOldboyAdIsMarket;

                String taijiAdEnable = mDefaultTaijiAdEnable;
                String taijiAdDownUrl = mDefaultTaijiAdDownUrl;
                String taijiAdMarketAll = mDefaultTaijiAdMarketAll;
                String taijiAdImgUrl = mDefaultTaijiAdImgUrl;
                String taijiAdIsMarket = mDefaultTaijiAdIsMarket;

                String operaAdEnable = mDefaultOperaAdEnable;
                String operaAdDownUrl = mDefaultOperaAdDownUrl;
                String operaAdMarketAll = mDefaultOperaAdMarketAll;
                String operaAdImgUrl = mDefaultOperaAdImgUrl;
                String operaAdIsMarket = mDefaultOperaAdIsMarket;

                String kidAdEnable = mDefaultKidAdEnable;
                String kidAdDownUrl = mDefaultKidAdDownUrl;
                String kidAdMarketAll = mDefaultKidAdMarketAll;
                String kidAdImgUrl = mDefaultKidAdImgUrl;

                String cartoonAdEnable = mDefaultCartoonAdEnable;
                String cartoonAdDownUrl = mDefaultCartoonAdDownUrl;
                String cartoonAdMarketAll = mDefaultCartoonAdMarketAll;
                String cartoonAdImgUrl = mDefaultCartoonAdImgUrl;

                String erGeAlbumAdEnable = mDefaultEnableErgeAlbumAd;
                String erGeLogoUrl = mDefaultErgeLogoUrl;
                String oldboyLogoUrl = mDefaultOldboyLogoUrl;
                String operaLogoUrl = mDefaultOperaLogoUrl;
                String taijiLogoUrl = mDefaultTaijiLogoUrl;
                String cartoonLogoUrl = mDefaultCartoonLogoUrl;

                String splashAdProvider = mDefaultSplashAdProvider;
                String splashAdEnable = mDefaultEnableSplashAd;

                String bannerAdEnable = mDefaultEnableBannerAd;
                String bannerAdProvider = mDefaultBannerAdProvider;
                int bannerAdStartPos = mDefaultBannerAdStartPos;
                int bannerAdInterval = mDefaultBannerAdInterval;
                int bannerAdAll = mDefaultBannerAdAll;
                String bannerAdStream = mDefaultBannerAdStream;
                int bannerAdStartTime = mDefaultBannerAdStartTime;
                String bannerAdStreamProvider = mDefaultBannerAdStreamProvider;
                String bannerAdClose = mDefaultBannerAdClose;
                int bannerAdStartLaunch = mDefaultBannerAdStartLaunch;

                String shortVideoStartAdEnable = "false";
                String shortVideoStartAdProvider = mDefaultShortVideoStartAdProvider;

                String showAlertWhenClickAd = mDefaultShowAlertWhenClickAD;

                String updateVersion = "";
                String updateUrl = "";
                String updateIsMarket = mDefaultUpdateIsMarket;
                String enableYoukuDownload = mDefaultEnableYoukuDownload;

                String streamAdEnable = mDefaultEnableStreamAd;
                String streamAdProvider = mDefaultStreamAdProvider;
                int streamAdStartPos = mDefaultStreamAdStartPos;
                int streamAdInterval = mDefaultStreamAdInterval;
                int streamAdValidTimes = mDefaultStreamAdValidTimes;

                String enableAdAlert = mDefaultEnableAdAlert;
                String enableMelnodexAd = mDefaultEnableMelnodexAd;
                String enableAd = mDefaultEnableAd;
                String enableNews = mDefaultEnableNews;
                String shareYouku = mDefaultShareYouku;

                String duoNewsAdEnable = mDefaultDuoNewsAdEnable;
                String duoNewsProvider = mDefaultDuoNewsAdProvider;
                String newsSrc = mDefaultNewsSrc;
                String duoNewsVideoFirst = mDefaultDuoNewsVideoFirst;

                String enableNewAdId = mDefaultEnableNewAdID;
                String enablealbumHeadAd = mDefaultEnableAlbumHeadAd;

                int videoListType = mDefaultVideoListType;
                String wxminShareVaule = mDefaultWxminShareVaule;
                String uploadHintText = mDefaultUploadDestHintText;
                String ykShortVideoShow = mDefaultYkShortVideoShow;
                String ykShortVideoAdEnable = mDefaultYkShortVideoAdEnable;
                String ykShortVideoIsBigList = mDefaultYkShortVideoIsBigList;

                String musicAlbum = mDefaultEnableMusicAlbum;
                String videoDefaultPlayer = mDefaultVideoPlayer;
                String youkuClientId = mDefaultYoukuCliectId;

                String longVideoStartAdEnable = mDefaultEnableLongVideoStartFullAd;
                String longVideoStartAdType = mDefaultLongVideoStartAdType;
                String longVideoStartAdProvider = mDefaultLongVideoStartAdProvider;
                String longVideoStartAdStartLaunch = mDefaultLongVideoStartAdStartLaunch;
                String longVideoStartAdMinWatchTime = mDefaultLongVideoStartAdMinWatchTime;
                String longVideoStartAdLoopStreamPicCount = mDefaultLongVideoStartAdLoopStreamPicCount;
                String longVideoStartAdPicLoopTime = mDefaultLongVideoStartAdPicLoopTime;

                String videoInsertAdEnable = mDefaultEnableVideoInsertAd;
                String videoInsertAdProvider = mDefaultVideoInsertAdProvider;
                String videoInsertAdType = mDefaultVideoInsertAdType;
                String videoInsertAdInterval = mDefaultVideoInsertAdInterval;
                String videoInsertAdStartLaunch = mDefaultVideoInsertAdStartLaunch;
                String videoInsertAdMinWatchTime = mDefaultVideoInsertAdMinWatchTime;
                String videoInsertAdLoopStreamPicCount = mDefaultVideoInsertAdLoopStreamPicCount;
                String videoInsertAdPicLoopTime = mDefaultVideoInsertAdPicLoopTime;

                String youKuSearchEnable = mDefaultYouKuSearchEnable;
                String youKuPlayerAdEnable = mDefaultYouKuPlayerAdEnable;
                String youKuSearchTips = mDefaultYouKuSearchTips;

                // Items whose name matches no constant fall through every branch and are ignored.
                for (int i = 0; i < items.getLength(); i++) {
                    item = items.item(i);
                    node = item.getAttributes();
                    // Names are compared case-insensitively against the constants. Should the name
                    // attribute come back null, equalsIgnoreCase throws NullPointerException and
                    // the generic catch turns the whole load into a failure.
                    name = DeviceUtils.getAttribute(node, "name");

                    if (name.equalsIgnoreCase(UPDATE_APP)) {
                        updateVersion = DeviceUtils.getAttribute(node, "version");
                        updateUrl = DeviceUtils.getAttribute(node, "url");
                        updateIsMarket = DeviceUtils.getAttribute(node, "third_market");
                    } else if (name.equalsIgnoreCase(ENABLE_YOUKU_DOWNLOAD)) {
                        enableYoukuDownload = DeviceUtils.getAttribute(node, "value");
                    } else if (name.equalsIgnoreCase(ENABLE_AD)) {
                        enableAd = DeviceUtils.getAttribute(node, "value");
                    } else if (name.equalsIgnoreCase(ENABLE_MELNODEX_AD)) {
                        enableMelnodexAd = DeviceUtils.getAttribute(node, "value");
                    } else if (name.equalsIgnoreCase(ENABLE_NEWS)) {
                        enableNews = DeviceUtils.getAttribute(node, "value");
                        // The enable_news item supplies two keys: value for ENABLE_NEWS and src
                        // for NEWS_PROVIDER.
                        newsSrc = DeviceUtils.getAttribute(node, "src");
                    } else if (name.equalsIgnoreCase(APP_AD_ID)) {
                        // The comparison runs before setAppIdForChannel so it sees the previously
                        // registered id. Example: registry holds A and XML says B, giving "reinit"
                        // and registry B; the next load with B gives "keep"; a load with bd=""
                        // gives "release" and the registry still holds B.
                        String bdId = DeviceUtils.getAttribute(node, "bd");
                        if (!TextUtils.isEmpty(bdId)) {
                            if (!AdIdRegistry.getAppIdForChannel("bd").equals(bdId)) {
                                bdAdState = "reinit";
                            } else {
                                bdAdState = "keep";
                            }
                            AdIdRegistry.setAppIdForChannel("bd", bdId);
                        } else {
                            bdAdState = "release";
                        }
                        // The tx and tt blocks repeat the same compare-then-store rule
                        // independently, so each provider can end in a different state on the same
                        // load.
                        String txId = DeviceUtils.getAttribute(node, "tx");
                        if (!TextUtils.isEmpty(txId)) {
                            if (!AdIdRegistry.getAppIdForChannel("tx").equals(txId)) {
                                txAdState = "reinit";
                            } else {
                                txAdState = "keep";
                            }
                            AdIdRegistry.setAppIdForChannel("tx", txId);
                        } else {
                            txAdState = "release";
                        }
                        String ttId = DeviceUtils.getAttribute(node, "tt");
                        if (!TextUtils.isEmpty(ttId)) {
                            if (!AdIdRegistry.getAppIdForChannel("tt").equals(ttId)) {
                                ttAdState = "reinit";
                            } else {
                                ttAdState = "keep";
                            }
                            AdIdRegistry.setAppIdForChannel("tt", ttId);
                        } else {
                            ttAdState = "release";
                        }
                    } else if (name.equalsIgnoreCase(STREAM_AD)) {
                        // Ad ids are registered only when src is non-empty, and each provider's id
                        // only when its own attribute is present; all three provider codes use
                        // slot 1001 for this item.
                        streamAdEnable = DeviceUtils.getAttribute(node, "enable");
                        streamAdProvider = DeviceUtils.getAttribute(node, "src");
                        if (!TextUtils.isEmpty(streamAdProvider)) {
                            String id = DeviceUtils.getAttribute(node, "bd_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("bd", 1001, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tx_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tx", 1001, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tt_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tt", 1001, id, null);
                            }
                        }
                        // One try covers all three numbers: if start parses but interval fails,
                        // start keeps the new value while interval and ad_valid_times keep their
                        // previous values. Example: start="5", interval="x" gives start 5,
                        // interval 8, valid times 2. Integer.valueOf(null) also throws
                        // NumberFormatException, so a missing attribute takes the same path.
                        try {
                            streamAdStartPos = Integer.valueOf(DeviceUtils.getAttribute(node, "start"));
                            streamAdInterval = Integer.valueOf(DeviceUtils.getAttribute(node, "interval"));
                            streamAdValidTimes = Integer.valueOf(DeviceUtils.getAttribute(node, "ad_valid_times"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    } else if (name.equalsIgnoreCase(ShOW_ALERT_WHEN_CLICK_AD)) {
                        showAlertWhenClickAd = DeviceUtils.getAttribute(node, "value");
                    } else if (name.equalsIgnoreCase(SPLASH_AD)) {
                        // Same pattern as the stream item, registering under slot 1002 and only
                        // when src is non-empty.
                        splashAdEnable = DeviceUtils.getAttribute(node, "enable");
                        splashAdProvider = DeviceUtils.getAttribute(node, "src");
                        if (!TextUtils.isEmpty(splashAdProvider)) {
                            String id = DeviceUtils.getAttribute(node, "bd_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("bd", 1002, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tx_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tx", 1002, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tt_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tt", 1002, id, null);
                            }
                        }
                    } else if (name.equalsIgnoreCase(BANNER_AD)) {
                        // close and stream_ad are stored as given; only the exact lowercase "true"
                        // in stream_ad enables the stream ad ids further down.
                        bannerAdEnable = DeviceUtils.getAttribute(node, "enable");
                        bannerAdProvider = DeviceUtils.getAttribute(node, "src");
                        bannerAdStream = DeviceUtils.getAttribute(node, "stream_ad");
                        bannerAdStreamProvider = DeviceUtils.getAttribute(node, "stream_src");
                        bannerAdClose = DeviceUtils.getAttribute(node, "close");
                        if (!TextUtils.isEmpty(bannerAdProvider)) {
                            // Banner ids use the *_banner_ad_id attribute names and slot 1003,
                            // separate from the stream ids below.
                            String id = DeviceUtils.getAttribute(node, "bd_banner_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("bd", 1003, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tx_banner_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tx", 1003, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tt_banner_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tt", 1003, id, null);
                            }
                        }
                        // Stream ids go to slot 1005 and need both stream_ad equal to "true" and a
                        // non-empty stream_src, independent of whether banner src was set.
                        if ("true".equals(bannerAdStream) && !TextUtils.isEmpty(bannerAdStreamProvider)) {
                            String id = DeviceUtils.getAttribute(node, "bd_stream_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("bd", 1005, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tx_stream_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tx", 1005, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tt_stream_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tt", 1005, id, null);
                            }
                        }
                        // Parsed in order start_launch, start, interval, all, start_time, and the
                        // first failure skips the rest: a bad all leaves all and start_time at
                        // their previous values while start_launch, start and interval keep the
                        // parsed ones.
                        try {
                            bannerAdStartLaunch = Integer.valueOf(DeviceUtils.getAttribute(node, "start_launch"));
                            bannerAdStartPos = Integer.valueOf(DeviceUtils.getAttribute(node, "start"));
                            bannerAdInterval = Integer.valueOf(DeviceUtils.getAttribute(node, "interval"));
                            bannerAdAll = Integer.valueOf(DeviceUtils.getAttribute(node, "all"));
                            bannerAdStartTime = Integer.valueOf(DeviceUtils.getAttribute(node, "start_time"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    } else if (name.equalsIgnoreCase(SHORT_VIDEO_START_AD)) {
                        // Same pattern as splash, with slot 1004; enable and src are stored even
                        // if empty.
                        shortVideoStartAdEnable = DeviceUtils.getAttribute(node, "enable");
                        shortVideoStartAdProvider = DeviceUtils.getAttribute(node, "src");
                        if (!TextUtils.isEmpty(shortVideoStartAdProvider)) {
                            String id = DeviceUtils.getAttribute(node, "bd_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("bd", 1004, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tx_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tx", 1004, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tt_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tt", 1004, id, null);
                            }
                        }
                    } else if (name.equalsIgnoreCase(LONG_VIDEO_START_AD)) {
                        // enable and src are stored as read with no fallback, while the five
                        // fields below fall back to defaults when empty.
                        longVideoStartAdEnable = DeviceUtils.getAttribute(node, "enable");
                        longVideoStartAdProvider = DeviceUtils.getAttribute(node, "src");
                        longVideoStartAdType = DeviceUtils.getAttribute(node, "type");
                        longVideoStartAdStartLaunch = DeviceUtils.getAttribute(node, "start_launch");
                        longVideoStartAdMinWatchTime = DeviceUtils.getAttribute(node, "min_watch_time");
                        longVideoStartAdLoopStreamPicCount = DeviceUtils.getAttribute(node, "loop_stream_pic_count");
                        longVideoStartAdPicLoopTime = DeviceUtils.getAttribute(node, "pic_loop_time");

                        if (TextUtils.isEmpty(longVideoStartAdType)) {
                            longVideoStartAdType = mDefaultLongVideoStartAdType;
                        }
                        if (TextUtils.isEmpty(longVideoStartAdStartLaunch)) {
                            longVideoStartAdStartLaunch = mDefaultLongVideoStartAdStartLaunch;
                        }
                        if (TextUtils.isEmpty(longVideoStartAdMinWatchTime)) {
                            longVideoStartAdMinWatchTime = mDefaultLongVideoStartAdMinWatchTime;
                        }
                        if (TextUtils.isEmpty(longVideoStartAdLoopStreamPicCount)) {
                            longVideoStartAdLoopStreamPicCount = mDefaultLongVideoStartAdLoopStreamPicCount;
                        }
                        if (TextUtils.isEmpty(longVideoStartAdPicLoopTime)) {
                            longVideoStartAdPicLoopTime = mDefaultLongVideoStartAdPicLoopTime;
                        }
                        // Only the "tt" channel gets an id here, registered under slot 1008 with
                        // the type passed as the extra argument; each type reads its own attribute
                        // name, and a type not listed registers nothing.
                        if (!TextUtils.isEmpty(longVideoStartAdType)) {
                            switch (longVideoStartAdType) {
                                case "drawer_video":
                                    String videoId = DeviceUtils.getAttribute(node, "drawer_video_id");
                                    if (!TextUtils.isEmpty(videoId)) {
                                        AdIdRegistry.setAdUnitId("tt", 1008, videoId, longVideoStartAdType);
                                    }
                                    break;
                                case "reward_video":
                                    videoId = DeviceUtils.getAttribute(node, "tt_reward_video_id");
                                    if (!TextUtils.isEmpty(videoId)) {
                                        AdIdRegistry.setAdUnitId("tt", 1008, videoId, longVideoStartAdType);
                                    }
                                    break;
                                case "full_video":
                                    videoId = DeviceUtils.getAttribute(node, "full_video_id");
                                    if (!TextUtils.isEmpty(videoId)) {
                                        AdIdRegistry.setAdUnitId("tt", 1008, videoId, longVideoStartAdType);
                                    }
                                    break;
                                case "stream_video":
                                    videoId = DeviceUtils.getAttribute(node, "stream_video_id");
                                    if (!TextUtils.isEmpty(videoId)) {
                                        AdIdRegistry.setAdUnitId("tt", 1008, videoId, longVideoStartAdType);
                                    }
                                    break;
                            }
                        }
                    } else if (name.equalsIgnoreCase(VIDEO_INSERT_AD)) {
                        // Read unconditionally, so a present item with an empty enable or src
                        // stores that empty text.
                        videoInsertAdEnable = DeviceUtils.getAttribute(node, "enable");
                        videoInsertAdType = DeviceUtils.getAttribute(node, "type");
                        videoInsertAdProvider = DeviceUtils.getAttribute(node, "src");
                        videoInsertAdInterval = DeviceUtils.getAttribute(node, "interval");
                        videoInsertAdStartLaunch = DeviceUtils.getAttribute(node, "start_launch");
                        videoInsertAdMinWatchTime = DeviceUtils.getAttribute(node, "min_watch_time");
                        videoInsertAdLoopStreamPicCount = DeviceUtils.getAttribute(node, "loop_stream_pic_count");
                        videoInsertAdPicLoopTime = DeviceUtils.getAttribute(node, "pic_loop_time");

                        // Defaulting the type before the switch matters: a switch on a null String
                        // throws NullPointerException, which the generic catch would turn into a
                        // failed load.
                        if (TextUtils.isEmpty(videoInsertAdType)) {
                            videoInsertAdType = mDefaultVideoInsertAdType;
                        }
                        if (TextUtils.isEmpty(videoInsertAdInterval)) {
                            videoInsertAdInterval = mDefaultVideoInsertAdInterval;
                        }
                        if (TextUtils.isEmpty(videoInsertAdStartLaunch)) {
                            videoInsertAdStartLaunch = mDefaultVideoInsertAdStartLaunch;
                        }
                        if (TextUtils.isEmpty(videoInsertAdMinWatchTime)) {
                            videoInsertAdMinWatchTime = mDefaultVideoInsertAdMinWatchTime;
                        }
                        if (TextUtils.isEmpty(videoInsertAdLoopStreamPicCount)) {
                            videoInsertAdLoopStreamPicCount = mDefaultVideoInsertAdLoopStreamPicCount;
                        }
                        if (TextUtils.isEmpty(videoInsertAdPicLoopTime)) {
                            videoInsertAdPicLoopTime = mDefaultVideoInsertAdPicLoopTime;
                        }

                        // Unlike the long video block, ids are registered only when src is
                        // non-empty; they go to slot 1009 with the type passed through.
                        if (!TextUtils.isEmpty(videoInsertAdProvider)) {

                            switch (videoInsertAdType) {
                                case "drawer_video":
                                    String videoId = DeviceUtils.getAttribute(node, "drawer_video_id");
                                    if (!TextUtils.isEmpty(videoId)) {
                                        AdIdRegistry.setAdUnitId("tt", 1009, videoId, videoInsertAdType);
                                    }
                                    break;
                                case "reward_video":
                                    videoId = DeviceUtils.getAttribute(node, "tt_reward_video_id");
                                    if (!TextUtils.isEmpty(videoId)) {
                                        AdIdRegistry.setAdUnitId("tt", 1009, videoId, videoInsertAdType);
                                    }
                                    break;
                                case "full_video":
                                    videoId = DeviceUtils.getAttribute(node, "full_video_id");
                                    if (!TextUtils.isEmpty(videoId)) {
                                        AdIdRegistry.setAdUnitId("tt", 1009, videoId, videoInsertAdType);
                                    }
                                    break;
                                case "stream_video":
                                    videoId = DeviceUtils.getAttribute(node, "stream_video_id");
                                    if (!TextUtils.isEmpty(videoId)) {
                                        AdIdRegistry.setAdUnitId("tt", 1009, videoId, videoInsertAdType);
                                    }
                                    break;
                            }
                        }
                    } else if (name.equalsIgnoreCase(KID_AD)) {
                        // No per-attribute fallback: a present kid_song_ad item without down_url
                        // replaces the non-empty default URL with whatever the attribute yields.
                        kidAdEnable = DeviceUtils.getAttribute(node, "enable");
                        kidAdDownUrl = DeviceUtils.getAttribute(node, "down_url");
                        kidAdMarketAll = DeviceUtils.getAttribute(node, "market_all");
                        kidAdImgUrl = DeviceUtils.getAttribute(node, "img_url");
                    } else if (name.equalsIgnoreCase(CARTOON_AD)) {
                        cartoonAdEnable = DeviceUtils.getAttribute(node, "enable");
                        cartoonAdDownUrl = DeviceUtils.getAttribute(node, "down_url");
                        cartoonAdMarketAll = DeviceUtils.getAttribute(node, "market_all");
                        cartoonAdImgUrl = DeviceUtils.getAttribute(node, "img_url");
                    } else if (name.equalsIgnoreCase(OLDBOY_AD)) {
                        oldboyAdEnable = DeviceUtils.getAttribute(node, "enable");
                        oldboyAdDownUrl = DeviceUtils.getAttribute(node, "down_url");
                        oldboyAdMarketAll = DeviceUtils.getAttribute(node, "market_all");
                        oldboyAdImgUrl = DeviceUtils.getAttribute(node, "img_url");
                        oldboyAdIsMarket = DeviceUtils.getAttribute(node, "third_market");
                    } else if (name.equalsIgnoreCase(OPERA_AD)) {
                        operaAdEnable = DeviceUtils.getAttribute(node, "enable");
                        operaAdDownUrl = DeviceUtils.getAttribute(node, "down_url");
                        operaAdMarketAll = DeviceUtils.getAttribute(node, "market_all");
                        operaAdImgUrl = DeviceUtils.getAttribute(node, "img_url");
                        operaAdIsMarket = DeviceUtils.getAttribute(node, "third_market");
                    } else if (name.equalsIgnoreCase(TAIJI_AD)) {
                        taijiAdEnable = DeviceUtils.getAttribute(node, "enable");
                        taijiAdDownUrl = DeviceUtils.getAttribute(node, "down_url");
                        taijiAdMarketAll = DeviceUtils.getAttribute(node, "market_all");
                        taijiAdImgUrl = DeviceUtils.getAttribute(node, "img_url");
                        taijiAdIsMarket = DeviceUtils.getAttribute(node, "third_market");
                    } else if (name.equalsIgnoreCase(ENABLE_AD_ALERT)) {
                        enableAdAlert = DeviceUtils.getAttribute(node, "enable");
                    } else if (name.equalsIgnoreCase(SHARE_YOUKU)) {
                        shareYouku = DeviceUtils.getAttribute(node, "enable");
                    } else if (name.equalsIgnoreCase(DUO_NEWS)) {
                        // Reads enable_ad and src_ad rather than enable and src; ids are
                        // registered only when src_ad is non-empty.
                        duoNewsAdEnable = DeviceUtils.getAttribute(node, "enable_ad");
                        duoNewsProvider = DeviceUtils.getAttribute(node, "src_ad");
                        duoNewsVideoFirst = DeviceUtils.getAttribute(node, "video_first");

                        if (!TextUtils.isEmpty(duoNewsProvider)) {
                            String id = DeviceUtils.getAttribute(node, "bd_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("bd", 1006, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tx_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tx", 1006, id, null);
                            }
                            id = DeviceUtils.getAttribute(node, "tt_ad_id");
                            if (!TextUtils.isEmpty(id)) {
                                AdIdRegistry.setAdUnitId("tt", 1006, id, null);
                            }
                        }
                    } else if (name.equalsIgnoreCase(ERGE_ALBUM_AD)) {
                        // Both logo URLs are taken from this item, so omitting one attribute here
                        // overrides its default.
                        erGeAlbumAdEnable = DeviceUtils.getAttribute(node, "enable");
                        erGeLogoUrl = DeviceUtils.getAttribute(node, "erge_logo_url");
                        cartoonLogoUrl = DeviceUtils.getAttribute(node, "cartoon_logo_url");
                    } else if (name.equalsIgnoreCase(ENABLE_NEW_AD_ID)) {
                        enableNewAdId = DeviceUtils.getAttribute(node, "value");
                    } else if (name.equalsIgnoreCase(ALBUM_HEAD_AD)) {
                        // One item sets four keys; an album_head_ad item without logo attributes
                        // still overwrites the three logo defaults.
                        enablealbumHeadAd = DeviceUtils.getAttribute(node, "enable");
                        operaLogoUrl = DeviceUtils.getAttribute(node, "opera_logo_url");
                        oldboyLogoUrl = DeviceUtils.getAttribute(node, "old_logo_url");
                        taijiLogoUrl = DeviceUtils.getAttribute(node, "taiji_logo_url");
                    } else if (name.equalsIgnoreCase(VIDEO_LIST_TYPE)) {
                        // A non-numeric value is printed and the default 1, or an earlier item's
                        // value, is kept.
                        try {
                            videoListType = Integer.valueOf(DeviceUtils.getAttribute(node, "value"));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else if (name.equalsIgnoreCase(WXMIN_SHARE)) {
                        wxminShareVaule = DeviceUtils.getAttribute(node, "value");
                    } else if (name.equalsIgnoreCase(UPLOAD_DESC_HINT_TEXT)) {
                        uploadHintText = DeviceUtils.getAttribute(node, "value");
                    } else if (name.equalsIgnoreCase(YK_SHORT_VIDEO)) {
                        ykShortVideoShow = DeviceUtils.getAttribute(node, "enable_show");
                        ykShortVideoAdEnable = DeviceUtils.getAttribute(node, "enable_ad");
                        ykShortVideoIsBigList = DeviceUtils.getAttribute(node, "is_big_list");
                    } else if (name.equalsIgnoreCase(MUSIC_ALBUM)) {
                        musicAlbum = DeviceUtils.getAttribute(node, "value");
                    } else if (name.equalsIgnoreCase(VIDEO_PLAYER)) {
                        videoDefaultPlayer = DeviceUtils.getAttribute(node, "player");
                        youkuClientId = DeviceUtils.getAttribute(node, "youku_id");
                    } else if (name.equalsIgnoreCase(YOUKU_SEAECH)) {
                        youKuSearchEnable = DeviceUtils.getAttribute(node, "enable_youku_search");
                        // Only null falls back to the default; an empty attribute is stored as
                        // empty.
                        if (youKuSearchEnable == null) {
                            youKuSearchEnable = mDefaultYouKuSearchEnable;
                        }
                        youKuPlayerAdEnable = DeviceUtils.getAttribute(node, "enable_youku_player_ad");
                        if (youKuPlayerAdEnable == null) {
                            youKuPlayerAdEnable = mDefaultYouKuPlayerAdEnable;
                        }
                        youKuSearchTips = DeviceUtils.getAttribute(node, "youku_search_tips");
                        if (youKuSearchTips == null) {
                            youKuSearchTips = mDefaultYouKuSearchTips;
                        }
                    }
                }
                // Negative numbers are replaced by defaults after the loop, e.g. interval="-1"
                // becomes 8 for stream and 0 for banner; zero and large positive values pass
                // through, and bannerAdStartTime and bannerAdStartLaunch are not checked.
                if (streamAdStartPos < 0) {
                    streamAdStartPos = mDefaultStreamAdStartPos;
                }
                if (streamAdInterval < 0) {
                    streamAdInterval = mDefaultStreamAdInterval;
                }
                if (streamAdValidTimes < 0) {
                    streamAdValidTimes = mDefaultStreamAdValidTimes;
                }
                if (bannerAdStartPos < 0) {
                    bannerAdStartPos = mDefaultBannerAdStartPos;
                }
                if (bannerAdInterval < 0) {
                    bannerAdInterval = mDefaultBannerAdInterval;
                }
                if (bannerAdAll < 0) {
                    bannerAdAll = mDefaultBannerAdAll;
                }
                // All puts happen in one block under the map lock, so a single getConfig never
                // sees half of a new load. The parsed set replaces the previous one entirely, so a
                // key whose item vanished from the XML reverts to its default.
                synchronized (configMap) {

                    configMap.put(UPDATE_VERSION, updateVersion);
                    configMap.put(UPDATE_URL, updateUrl);
                    configMap.put(UPDATE_IS_MARKET, updateIsMarket);
                    configMap.put(ENABLE_YOUKU_DOWNLOAD, enableYoukuDownload);
                    configMap.put(ENABLE_AD, enableAd);
                    configMap.put(ENABLE_MELNODEX_AD, enableMelnodexAd);
                    configMap.put(ENABLE_NEWS, enableNews);
                    configMap.put(STREAM_AD_ENABLE, streamAdEnable);
                    configMap.put(STREAM_AD_PROVIDER, streamAdProvider);
                    // Boxed to Integer, so these keys hold Integer while most others hold String.
                    configMap.put(STREAM_AD_START_POS, streamAdStartPos);
                    configMap.put(STREAM_AD_INTERVAL, streamAdInterval);
                    configMap.put(STREAM_AD_VALID_TIMES, streamAdValidTimes);
                    configMap.put(ShOW_ALERT_WHEN_CLICK_AD, showAlertWhenClickAd);
                    configMap.put(SPLASH_AD_ENABLE, splashAdEnable);
                    configMap.put(SPLASH_AD_PROVIDER, splashAdProvider);

                    configMap.put(BANNER_AD_ENABLE, bannerAdEnable);
                    configMap.put(BANNER_AD_PROVIDER, bannerAdProvider);
                    configMap.put(BANNER_AD_START_POS, bannerAdStartPos);
                    configMap.put(BANNER_AD_INTERVAL, bannerAdInterval);
                    configMap.put(BANNER_AD_ALL, bannerAdAll);
                    configMap.put(BANNER_AD_START_TIME, bannerAdStartTime);
                    configMap.put(BANNER_AD_STREAM, bannerAdStream);
                    configMap.put(BANNER_AD_STREAM_PROVIDER, bannerAdStreamProvider);
                    configMap.put(BANNER_AD_CLOSE, bannerAdClose);
                    configMap.put(BANNER_AD_START_LAUNCH, bannerAdStartLaunch);

                    configMap.put(SHORT_VIDEO_START_AD_ENABLE, shortVideoStartAdEnable);
                    configMap.put(SHORT_VIDEO_START_AD_PROVIDER, shortVideoStartAdProvider);

                    configMap.put(KID_AD_ENABLE, kidAdEnable);
                    configMap.put(KID_AD_DOWN_URl, kidAdDownUrl);
                    configMap.put(KID_AD_MARKET_ALL, kidAdMarketAll);
                    configMap.put(KID_AD_IMG_URL, kidAdImgUrl);

                    configMap.put(CARTOON_AD_ENABLE, cartoonAdEnable);
                    configMap.put(CARTOON_AD_DOWN_URl, cartoonAdDownUrl);
                    configMap.put(CARTOON_AD_MARKET_ALL, cartoonAdMarketAll);
                    configMap.put(CARTOON_AD_IMG_URL, cartoonAdImgUrl);

                    configMap.put(OLDBOY_AD_ENABLE, oldboyAdEnable);
                    configMap.put(OLDBOY_AD_DOWN_URl, oldboyAdDownUrl);
                    configMap.put(OLDBOY_AD_MARKET_ALL, oldboyAdMarketAll);
                    configMap.put(OLDBOY_AD_IMG_URL, oldboyAdImgUrl);
                    configMap.put(OLDBOY_AD_IS_MARKET, oldboyAdIsMarket);

                    configMap.put(OPERA_AD_ENABLE, operaAdEnable);
                    configMap.put(OPERA_AD_DOWN_URl, operaAdDownUrl);
                    configMap.put(OPERA_AD_MARKET_ALL, operaAdMarketAll);
                    configMap.put(OPERA_AD_IMG_URL, operaAdImgUrl);
                    configMap.put(OPERA_AD_IS_MARKET, operaAdIsMarket);

                    configMap.put(TAIJI_AD_ENABLE, taijiAdEnable);
                    configMap.put(TAIJI_AD_DOWN_URL, taijiAdDownUrl);
                    configMap.put(TAIJI_AD_MARKET_ALL, taijiAdMarketAll);
                    configMap.put(TAIJI_AD_IMG_URL, taijiAdImgUrl);
                    configMap.put(TAIJI_AD_IS_MARKET, taijiAdIsMarket);

                    configMap.put(ENABLE_AD_ALERT, enableAdAlert);
                    configMap.put(SHARE_YOUKU, shareYouku);

                    configMap.put(DUO_NEWS_AD_ENABLE, duoNewsAdEnable);
                    configMap.put(DUO_NEWS_AD_PROVIDER, duoNewsProvider);
                    configMap.put(DUO_NEWS_VIDEO_FIRST, duoNewsVideoFirst);
                    configMap.put(NEWS_PROVIDER, newsSrc);

                    configMap.put(ERGE_ALBUM_AD_ENABLE, erGeAlbumAdEnable);
                    configMap.put(ERGE_LOGO_URl, erGeLogoUrl);
                    configMap.put(CARTOON_LOGO_URl, cartoonLogoUrl);

                    configMap.put(ENABLE_NEW_AD_ID, enableNewAdId);
                    configMap.put(ALBUM_HEAD_AD_ENABLE, enablealbumHeadAd);

                    configMap.put(OPERA_LOGO_URL, operaLogoUrl);
                    configMap.put(OLDBOY_LOGO_URL, oldboyLogoUrl);
                    configMap.put(TAIJI_LOGO_URL, taijiLogoUrl);

                    configMap.put(VIDEO_LIST_TYPE, videoListType);
                    configMap.put(WXMIN_SHARE_VALUE, wxminShareVaule);
                    configMap.put(UPLOAD_DESC_HINT_TEXT, uploadHintText);

                    configMap.put(YK_SHORT_VIDEO_SHOW, ykShortVideoShow);
                    configMap.put(YK_SHORT_VIDEO_AD_ENABLE, ykShortVideoAdEnable);
                    configMap.put(YK_SHORT_VIDEO_IS_BIG_TYPE, ykShortVideoIsBigList);

                    configMap.put(MUSIC_ALBUM, musicAlbum);

                    configMap.put(VIDEO_DEDAULT_PLAYER, videoDefaultPlayer);
                    configMap.put(YOUKU_CLIENT_ID, youkuClientId);

                    configMap.put(LONG_VIDEO_START_AD_PROVIDER, longVideoStartAdProvider);
                    configMap.put(LONG_VIDEO_STRAT_AD_ENABLE, longVideoStartAdEnable);
                    configMap.put(LONG_VIDEO_START_AD_TYPE, longVideoStartAdType);
                    configMap.put(LONG_VIDEO_START_AD_START_LAUNCH, longVideoStartAdStartLaunch);
                    configMap.put(LONG_VIDEO_START_AD_MIN_WATCH_TIME, longVideoStartAdMinWatchTime);
                    configMap.put(LONG_VIDEO_START_AD_PIC_LOOP_TIME, longVideoStartAdPicLoopTime);
                    configMap.put(LONG_VIDEO_START_AD_LOOP_STREAM_PIC_COUNT, longVideoStartAdLoopStreamPicCount);

                    configMap.put(VIDEO_INSERT_AD_PROVIDER, videoInsertAdProvider);
                    configMap.put(VIDEO_INSERT_AD_ENABLE, videoInsertAdEnable);
                    configMap.put(VIDEO_INSERT_AD_TYPE, videoInsertAdType);
                    configMap.put(VIDEO_INSERT_AD_INTERVAL, videoInsertAdInterval);
                    configMap.put(VIDEO_INSERT_AD_START_LAUNCH, videoInsertAdStartLaunch);
                    configMap.put(VIDEO_INSERT_AD_MIN_WATCH_TIME, videoInsertAdMinWatchTime);
                    configMap.put(VIDEO_INSERT_AD_LOOP_STREAM_PIC_COUNT, videoInsertAdLoopStreamPicCount);
                    configMap.put(VIDEO_INSERT_AD_PIC_LOOP_TIME, videoInsertAdPicLoopTime);

                    configMap.put(YOUKU_PLAYER_AD_ENABLE, youKuPlayerAdEnable);
                    configMap.put(YOUKU_SEARCH_ENABLE, youKuSearchEnable);
                    configMap.put(YOUKU_SEARCH_TIPS, youKuSearchTips);
                }
                DebugLog.info(TAG, "end load cache! return TRUE!");

                return true;
            } catch (IOException e) {
                return false;
            } catch (SAXException e) {
                DebugLog.debug("Exception: ", e.toString());
                return false;
            } catch (ParserConfigurationException e) {
                return false;
            } catch (DOMException e) {
                return false;
            } catch (Exception e) {
                // Also catches runtime errors such as NullPointerException from attribute
                // handling, so a bad file never throws out of the constructor or the loader
                // thread.
                return false;
            }
        }
    }


    /**
     * Does nothing when no config request or URL is available; otherwise starts a new thread per
     * call, so two quick calls run two downloads whose file writes can interleave, while their
     * loadCache calls are serialized by the class lock.
     */
    private void loadFromNetwork() {
        ApiRequest apiRequest = ApiUrls.getConfig();
        if (apiRequest == null) {
            return;
        }
        final String url = apiRequest.getUrl();
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugLog.info(TAG, "loadFromNetwork Thread, ThreadID = " + Thread.currentThread().getId());//输出线程ID
                String response = null;
                final HttpSession httpSession = new HttpSession();
                httpSession.setTimeout(3000);
                response = HttpSession.getString(url);
                // A null response leaves the old cache file and timestamp in place, yet loadCache
                // still runs below, so an offline start reparses the previous download and still
                // notifies listeners if it parses.
                if (response != null) {
                    FileUtils.writeString(configFilePath, response);
                    ShareLogger.putLong(PREF_UPDATE_CONFIG_TIME, System.currentTimeMillis());
                }
                if (ServerConfig.loadCache()) {
                    // serverLoaded is set before notifying so a listener added during or after the
                    // callbacks gets an immediate call from addConfigListener instead of being
                    // missed; ads are initialized and preloaded after the listeners, on this
                    // background thread.
                    serverLoaded = true;
                    notifyConfigListeners();

                    AdManager.getInstance().initAds();
                    AdManager.getInstance().preloadAds();
                }
            }
        }).start();
    }

    /**
     * Calls initAds first with whatever configMap currently holds (cache or defaults), then clears
     * serverLoaded so listeners added before the new load completes wait for its notification. The
     * stored timestamp is only logged, and both branches start the same network load.
     */
    public void loadServerConfig() {
        AdManager.getInstance().initAds();
        serverLoaded = false;
        DebugLog.info(TAG, "begin loadServerConfig");

        long timeLastUpdate = ShareLogger.getLong(PREF_UPDATE_CONFIG_TIME, 0L);
        if (timeLastUpdate != 0) {
            DebugLog.info(TAG, "timeLastUpdate = " + timeLastUpdate);
            DebugLog.info(TAG, "current time = " + System.currentTimeMillis());
            loadFromNetwork();
        } else {
            loadFromNetwork();
        }
    }

    /**
     * Compares by identity and removes every matching entry; the log line calls
     * listener.getClass(), so a null listener throws NullPointerException before the lock is
     * taken.
     */
    public void removeConfigListener(ConfigListener listener) {
        DebugLog.info(TAG, "delConfigListener, listener:" + listener.getClass().getSimpleName());
        synchronized (instance) {
            Iterator<ConfigListener> iter = configListeners.iterator();
            while (iter.hasNext()) {
                ConfigListener l = iter.next();
                if (l == listener) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Returns null for unknown keys and for item-name constants, which are never stored. After
     * loadCache the stream and banner numbers and VIDEO_LIST_TYPE are Integer, and the remaining
     * keys are Strings that callers compare as text.
     */
    public Object getConfig(String item) {
        synchronized (configMap) {
            if (configMap.containsKey(item))
                return configMap.get(item);
            else
                return null;
        }
    }

    /**
     * Duplicates are skipped through contains, which uses equals, while removal uses identity. If
     * a load already finished in this cycle, the new listener is called immediately on the
     * caller's thread while the instance lock is held.
     */
    public void addConfigListener(ConfigListener listener) {
        DebugLog.info(TAG, "addConfigListener, listener:" + listener.getClass().getSimpleName());
        synchronized (instance) {
            if (configListeners == null) {
                configListeners = new ArrayList<>();
            }
            if (!configListeners.contains(listener)) {
                configListeners.add(listener);
                if (serverLoaded) {
                    listener.onConfigUpdated();
                }
            }
        }
    }

    /**
     * onConfigUpdated runs on the background loader thread after each successful network-triggered
     * load, or right away on the registering thread if one has already finished, so
     * implementations that touch Android views must switch to the main thread themselves.
     */
    public interface ConfigListener {
        void onConfigUpdated();
    }

}
