/*
 * Holds three parallel sets of ad identifiers for the bd, tx and tt channels, as public static
 * mutable strings: app IDs plus one unit ID per placement. Every read and write is routed to one
 * set according to AppFlavor. Each getter and setter checks AppFlavor.isOpera() first, then
 * AppFlavor.isTaiji(), and otherwise falls back to ReleaseAdIds. The setters overwrite fields in
 * place, so a value stored through setAppIdForChannel or setAdUnitId is what the matching getter
 * later returns under the same flavor. Integer type codes choose the placement, and for codes 1008
 * and 1009 an interaction-type string picks a video slot or sends picture streams to the
 * short-video-start slot.
 */
package com.melnodex.oldboy.data.global;

import com.melnodex.oldboy.data.mgr.AppFlavor;

/**
 * Used only through static members; the three nested classes are the shared state that every
 * method reads or writes.
 */
public class AdIdRegistry {

    /**
     * Set chosen when AppFlavor.isTaiji() holds and AppFlavor.isOpera() does not. The fields are
     * not final, so the setters below can replace them at runtime.
     */
    public static class PlaceholderAdIds {
        /**
         * App IDs, returned by getBaiduAppId, getGdtAppId and the "tt" branch of
         * getAppIdForChannel, and written by setAppIdForChannel.
         */
        public static String TOUTIAO_APP_ID = "";
        public static String BAIDU_APP_ID = "";
        public static String GDT_APP_ID = "";

        /**
         * Toutiao unit IDs, read and written for channel "tt". Only this group has reward,
         * full-screen, native-video and drawer-video slots, and those are reached only through
         * type codes 1008 and 1009.
         */
        public static String TOUTIAO_SPLASH_AD_ID = "";
        public static String TOUTIAO_NATIVE_AD_ID = "";
        public static String TOUTIAO_REWARD_VIDEO_AD_ID = "";
        public static String TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = "";
        public static String TOUTIAO_NATIVE_VIDEO_AD_ID = "";
        public static String TOUTIAO_DRAWER_VIDEO_AD_ID = "";
        public static String TOUTIAO_SHORT_VIDEO_START_AD_ID = "";
        public static String TOUTIAO_BANNER_AD_ID = "";
        public static String TOUTIAO_NEWS_STREAM_AD_ID = "";
        public static String TOUTIAO_BANNER_STREAM_AD_ID = "";

        /**
         * GDT unit IDs, used when the channel string is "tx".
         */
        public static String GDT_SPLASH_AD_ID = "";
        public static String GDT_NATIVE_AD_ID = "";
        public static String GDT_SHORT_VIDEO_START_AD_ID = "";
        public static String GDT_BANNER_AD_ID = "";
        public static String GDT_BANNER_STREAM_AD_ID = "";
        public static String GDT_NEWS_STREAM_AD_ID = "";

        /**
         * Baidu unit IDs, used when the channel string is "bd".
         */
        public static String BAIDU_NATIVE_AD_ID = "";
        public static String BAIDU_SHORT_VIDEO_START_AD_ID = "";
        public static String BAIDU_BANNER_AD_ID = "";
        public static String BAIDU_SPLASH_AD_ID = "";
        public static String BAIDU_BANNER_STREAM_AD_ID = "";
        public static String BAIDU_NEWS_STREAM_AD_ID = "";
        public static String BAIDU_VIDEO_VIDEO_AD = "";
    }

    /**
     * Set chosen whenever AppFlavor.isOpera() is true, whatever AppFlavor.isTaiji() returns,
     * because every branch tests isOpera() first.
     */
    public static class SandboxAdIds {
        public static String TOUTIAO_APP_ID = "YOUR_TOUTIAO_APP_ID";
        public static String BAIDU_APP_ID = "YOUR_BAIDU_APP_ID";
        public static String GDT_APP_ID = "YOUR_GDT_APP_ID";

        /**
         * These initial values stay in effect until a setter overwrites them for this flavor.
         */
        public static String TOUTIAO_SPLASH_AD_ID = "YOUR_TOUTIAO_SPLASH_AD_ID";
        public static String TOUTIAO_NATIVE_AD_ID = "YOUR_TOUTIAO_NATIVE_AD_ID";
        public static String TOUTIAO_REWARD_VIDEO_AD_ID = "YOUR_TOUTIAO_REWARD_VIDEO_AD_ID";
        public static String TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = "YOUR_TOUTIAO_FULL_SCREEN_VIDEO_AD_ID";
        public static String TOUTIAO_NATIVE_VIDEO_AD_ID = "YOUR_TOUTIAO_NATIVE_VIDEO_AD_ID";
        public static String TOUTIAO_DRAWER_VIDEO_AD_ID = "";
        public static String TOUTIAO_SHORT_VIDEO_START_AD_ID = "YOUR_TOUTIAO_SHORT_VIDEO_START_AD_ID";
        public static String TOUTIAO_BANNER_AD_ID = "YOUR_TOUTIAO_BANNER_AD_ID";
        public static String TOUTIAO_NEWS_STREAM_AD_ID = "YOUR_TOUTIAO_NATIVE_AD_ID";
        public static String TOUTIAO_BANNER_STREAM_AD_ID = "YOUR_TOUTIAO_BANNER_STREAM_AD_ID";

        public static String GDT_SPLASH_AD_ID = "YOUR_GDT_SPLASH_AD_ID";
        public static String GDT_NATIVE_AD_ID = "YOUR_GDT_NATIVE_AD_ID";
        public static String GDT_SHORT_VIDEO_START_AD_ID = "YOUR_GDT_SHORT_VIDEO_START_AD_ID";
        public static String GDT_BANNER_AD_ID = "YOUR_GDT_BANNER_AD_ID";
        public static String GDT_BANNER_STREAM_AD_ID = "YOUR_GDT_BANNER_STREAM_AD_ID";
        public static String GDT_NEWS_STREAM_AD_ID = "YOUR_GDT_NEWS_STREAM_AD_ID";

        public static String BAIDU_NATIVE_AD_ID = "YOUR_BAIDU_NATIVE_AD_ID";
        public static String BAIDU_SHORT_VIDEO_START_AD_ID = "YOUR_BAIDU_SHORT_VIDEO_START_AD_ID";
        public static String BAIDU_BANNER_AD_ID = "YOUR_BAIDU_BANNER_AD_ID";
        public static String BAIDU_SPLASH_AD_ID = "YOUR_BAIDU_SPLASH_AD_ID";
        public static String BAIDU_BANNER_STREAM_AD_ID = "YOUR_BAIDU_BANNER_STREAM_AD_ID";
        public static String BAIDU_NEWS_STREAM_AD_ID = "YOUR_BAIDU_NEWS_STREAM_AD_ID";
        public static String BAIDU_VIDEO_VIDEO_AD = "YOUR_BAIDU_VIDEO_AD_ID";

    }

    /**
     * Fallback set, used when neither AppFlavor.isOpera() nor AppFlavor.isTaiji() holds.
     */
    public static class ReleaseAdIds {
        public static String TOUTIAO_APP_ID = "YOUR_TOUTIAO_APP_ID";
        public static String BAIDU_APP_ID = "YOUR_BAIDU_APP_ID";
        public static String GDT_APP_ID = "YOUR_GDT_APP_ID";

        public static String TOUTIAO_SPLASH_AD_ID = "YOUR_TOUTIAO_SPLASH_AD_ID";
        public static String TOUTIAO_NATIVE_AD_ID = "YOUR_TOUTIAO_NATIVE_AD_ID";
        public static String TOUTIAO_REWARD_VIDEO_AD_ID = "YOUR_TOUTIAO_REWARD_VIDEO_AD_ID";
        public static String TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = "YOUR_TOUTIAO_FULL_SCREEN_VIDEO_AD_ID";
        public static String TOUTIAO_NATIVE_VIDEO_AD_ID = "YOUR_TOUTIAO_NATIVE_VIDEO_AD_ID";
        public static String TOUTIAO_DRAWER_VIDEO_AD_ID = "YOUR_TOUTIAO_DRAWER_VIDEO_AD_ID";
        public static String TOUTIAO_SHORT_VIDEO_START_AD_ID = "YOUR_TOUTIAO_SHORT_VIDEO_START_AD_ID";
        public static String TOUTIAO_BANNER_AD_ID = "YOUR_TOUTIAO_BANNER_AD_ID";
        public static String TOUTIAO_NEWS_STREAM_AD_ID = "YOUR_TOUTIAO_NATIVE_AD_ID";
        public static String TOUTIAO_BANNER_STREAM_AD_ID = "YOUR_TOUTIAO_BANNER_STREAM_AD_ID";

        public static String GDT_SPLASH_AD_ID = "YOUR_GDT_SPLASH_AD_ID";
        public static String GDT_NATIVE_AD_ID = "YOUR_GDT_NATIVE_AD_ID";
        public static String GDT_SHORT_VIDEO_START_AD_ID = "YOUR_GDT_SHORT_VIDEO_START_AD_ID";
        public static String GDT_BANNER_AD_ID = "YOUR_GDT_BANNER_AD_ID";

        public static String GDT_BANNER_STREAM_AD_ID = "YOUR_GDT_BANNER_STREAM_AD_ID";
        public static String GDT_NEWS_STREAM_AD_ID = "YOUR_GDT_NEWS_STREAM_AD_ID";

        public static String BAIDU_NATIVE_AD_ID = "YOUR_BAIDU_NATIVE_AD_ID";
        public static String BAIDU_SHORT_VIDEO_START_AD_ID = "YOUR_BAIDU_SHORT_VIDEO_START_AD_ID";
        public static String BAIDU_BANNER_AD_ID = "YOUR_BAIDU_BANNER_AD_ID";
        public static String BAIDU_SPLASH_AD_ID = "YOUR_BAIDU_SPLASH_AD_ID";
        public static String BAIDU_BANNER_STREAM_AD_ID = "YOUR_BAIDU_BANNER_STREAM_AD_ID";
        public static String BAIDU_NEWS_STREAM_AD_ID = "YOUR_BAIDU_NATIVE_AD_ID";
        public static String BAIDU_VIDEO_VIDEO_AD = "YOUR_BAIDU_VIDEO_AD_ID";
    }


    // 获取应用 ID
    public static String getBaiduAppId() {
        // The order of the checks decides the set. If both flavor tests were true, the Sandbox
        // value would win and the Placeholder value would never be read.
        if (AppFlavor.isOpera()) {
            return SandboxAdIds.BAIDU_APP_ID;
        } else if (AppFlavor.isTaiji()) {
            return PlaceholderAdIds.BAIDU_APP_ID;
        } else {
            return ReleaseAdIds.BAIDU_APP_ID;
        }
    }
    /**
     * Follows the same flavor chain as getBaiduAppId but reads the GDT app ID. getAppIdForChannel
     * reaches it for channel "tx".
     */
    public static String getGdtAppId() {
        if (AppFlavor.isOpera()) {
            return SandboxAdIds.GDT_APP_ID;
        } else if (AppFlavor.isTaiji()) {
            return PlaceholderAdIds.GDT_APP_ID;
        } else {
            return ReleaseAdIds.GDT_APP_ID;
        }
    }
    /**
     * Maps a channel string to its app ID: "bd" and "tx" delegate to the two getters above, and
     * "tt" applies the same flavor chain inline. Because this is a switch on a String, a null
     * channel throws NullPointerException instead of returning null.
     */
    public static String getAppIdForChannel(String channel) {
        switch (channel) {
            case "bd":
                return getBaiduAppId();
            case "tx":
                return getGdtAppId();
            case "tt":
                if (AppFlavor.isOpera()) {
                    return SandboxAdIds.TOUTIAO_APP_ID;
                } else if (AppFlavor.isTaiji()) {
                    return PlaceholderAdIds.TOUTIAO_APP_ID;
                } else {
                    return ReleaseAdIds.TOUTIAO_APP_ID;
                }
            // Any other channel string, such as "gdt" or "BD" (the match is case-sensitive),
            // returns null, so callers must handle a missing ID.
            default:
                return null;
        }
    }


    /**
     * Writes appId into the app-ID field of the set that the current flavor selects, mirroring
     * getAppIdForChannel, so the next get for that channel under the same flavor returns it. With
     * no default branch, an unknown channel changes nothing. A null channel throws
     * NullPointerException from the String switch.
     */
    public static void setAppIdForChannel(String channel, String appId) {
        switch (channel) {
            case "bd":
                if (AppFlavor.isOpera()) {
                    SandboxAdIds.BAIDU_APP_ID = appId;
                } else if (AppFlavor.isTaiji()) {
                    PlaceholderAdIds.BAIDU_APP_ID = appId;
                } else {
                    ReleaseAdIds.BAIDU_APP_ID = appId;
                }
                break;
            case "tx":
                if (AppFlavor.isOpera()) {
                    SandboxAdIds.GDT_APP_ID = appId;
                } else if (AppFlavor.isTaiji()) {
                    PlaceholderAdIds.GDT_APP_ID = appId;
                } else {
                    ReleaseAdIds.GDT_APP_ID = appId;
                }
                break;
            case "tt":
                if (AppFlavor.isOpera()) {
                    SandboxAdIds.TOUTIAO_APP_ID = appId;
                } else if (AppFlavor.isTaiji()) {
                    PlaceholderAdIds.TOUTIAO_APP_ID = appId;
                } else {
                    ReleaseAdIds.TOUTIAO_APP_ID = appId;
                }
                break;
        }
    }

    // 获取广告单元 ID
    public static String getAdUnitId(String channel, int adType, String interactionType) {
        // Resolves a unit ID in two steps: the type code picks the placement, then the channel
        // picks the network's field within the current flavor's set. Channels are compared with
        // "bd".equals(channel), so a null or unknown channel never throws. It falls through to a
        // break and the method returns null.
        switch (adType) {
            case 1001: // native
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.BAIDU_NATIVE_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.BAIDU_NATIVE_AD_ID;
                    } else {
                        return ReleaseAdIds.BAIDU_NATIVE_AD_ID;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.GDT_NATIVE_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.GDT_NATIVE_AD_ID;
                    } else {
                        return ReleaseAdIds.GDT_NATIVE_AD_ID;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.TOUTIAO_NATIVE_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.TOUTIAO_NATIVE_AD_ID;
                    } else {
                        return ReleaseAdIds.TOUTIAO_NATIVE_AD_ID;
                    }
                }
                // Reached only when the channel matched none of the three networks. The same holds
                // for each break below, and each one ends at the final return null.
                break;
            case 1002: // splash
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.BAIDU_SPLASH_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.BAIDU_SPLASH_AD_ID;
                    } else {
                        return ReleaseAdIds.BAIDU_SPLASH_AD_ID;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.GDT_SPLASH_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.GDT_SPLASH_AD_ID;
                    } else {
                        return ReleaseAdIds.GDT_SPLASH_AD_ID;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.TOUTIAO_SPLASH_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.TOUTIAO_SPLASH_AD_ID;
                    } else {
                        return ReleaseAdIds.TOUTIAO_SPLASH_AD_ID;
                    }
                }
                break;
            case 1003: // banner
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.BAIDU_BANNER_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.BAIDU_BANNER_AD_ID;
                    } else {
                        return ReleaseAdIds.BAIDU_BANNER_AD_ID;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.GDT_BANNER_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.GDT_BANNER_AD_ID;
                    } else {
                        return ReleaseAdIds.GDT_BANNER_AD_ID;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.TOUTIAO_BANNER_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.TOUTIAO_BANNER_AD_ID;
                    } else {
                        return ReleaseAdIds.TOUTIAO_BANNER_AD_ID;
                    }
                }
                break;
            case 1005: // banner in stream
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.BAIDU_BANNER_STREAM_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.BAIDU_BANNER_STREAM_AD_ID;
                    } else {
                        return ReleaseAdIds.BAIDU_BANNER_STREAM_AD_ID;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.GDT_BANNER_STREAM_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.GDT_BANNER_STREAM_AD_ID;
                    } else {
                        return ReleaseAdIds.GDT_BANNER_STREAM_AD_ID;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.TOUTIAO_BANNER_STREAM_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.TOUTIAO_BANNER_STREAM_AD_ID;
                    } else {
                        return ReleaseAdIds.TOUTIAO_BANNER_STREAM_AD_ID;
                    }
                }
                break;
            case 1006: // news stream
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.BAIDU_NEWS_STREAM_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.BAIDU_NEWS_STREAM_AD_ID;
                    } else {
                        return ReleaseAdIds.BAIDU_NEWS_STREAM_AD_ID;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.GDT_NEWS_STREAM_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.GDT_NEWS_STREAM_AD_ID;
                    } else {
                        return ReleaseAdIds.GDT_NEWS_STREAM_AD_ID;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.TOUTIAO_NEWS_STREAM_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.TOUTIAO_NEWS_STREAM_AD_ID;
                    } else {
                        return ReleaseAdIds.TOUTIAO_NEWS_STREAM_AD_ID;
                    }
                }
                break;
            // Codes 1004 and 1007 share this body, so both codes read the same short-video-start
            // fields.
            case 1004: // short video start, as the config registers it
            case 1007: // short video start
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.BAIDU_SHORT_VIDEO_START_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.BAIDU_SHORT_VIDEO_START_AD_ID;
                    } else {
                        return ReleaseAdIds.BAIDU_SHORT_VIDEO_START_AD_ID;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.GDT_SHORT_VIDEO_START_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.GDT_SHORT_VIDEO_START_AD_ID;
                    } else {
                        return ReleaseAdIds.GDT_SHORT_VIDEO_START_AD_ID;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        return SandboxAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID;
                    } else if (AppFlavor.isTaiji()) {
                        return PlaceholderAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID;
                    } else {
                        return ReleaseAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID;
                    }
                }
                break;
            // Video and picture-stream placements. For example, ("tt", 1008, "full_video") returns
            // the Toutiao full-screen field, and ("bd", 1009, "stream_pic") skips the block below
            // and recurses as ("bd", 1007, null), which returns the Baidu short-video-start field.
            case 1008:
            case 1009:
                if (!"stream_pic".equals(interactionType) && !"loop_stream_pic".equals(interactionType)) {
                    // Only Toutiao has video slots, so "bd" or "tx" with a video interaction type
                    // finds nothing and returns null.
                    if ("tt".equals(channel)) {
                        // A null interactionType matches neither picture test above, so it enters
                        // this block, matches no video type here, and ends with null.
                        if ("full_video".equals(interactionType)) {
                            if (AppFlavor.isOpera()) {
                                return SandboxAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID;
                            } else if (AppFlavor.isTaiji()) {
                                return PlaceholderAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID;
                            } else {
                                return ReleaseAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID;
                            }
                        }
                        else if ("reward_video".equals(interactionType)) {
                            if (AppFlavor.isOpera()) {
                                return SandboxAdIds.TOUTIAO_REWARD_VIDEO_AD_ID;
                            } else if (AppFlavor.isTaiji()) {
                                return PlaceholderAdIds.TOUTIAO_REWARD_VIDEO_AD_ID;
                            } else {
                                return ReleaseAdIds.TOUTIAO_REWARD_VIDEO_AD_ID;
                            }
                        }
                        else if ("stream_video".equals(interactionType)) {
                            if (AppFlavor.isOpera()) {
                                return SandboxAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID;
                            } else if (AppFlavor.isTaiji()) {
                                return PlaceholderAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID;
                            } else {
                                return ReleaseAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID;
                            }
                        }
                        else if ("drawer_video".equals(interactionType)) {
                            if (AppFlavor.isOpera()) {
                                return SandboxAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID;
                            } else if (AppFlavor.isTaiji()) {
                                return PlaceholderAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID;
                            } else {
                                return ReleaseAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID;
                            }
                        }
                    }
                    // Reached for a non-tt channel or an unrecognised interaction type. The break
                    // leads to the final return null, not to the picture-stream redirect.
                    break;
                }
                // picture stream ads share the short video start slot
                return getAdUnitId(channel, 1007, null);
            // Covers every code without a case.
            default:
                return null;
        }
        // Shared exit for every case that breaks without finding a field.
        return null;
    }

    /**
     * Mirror of getAdUnitId for writing: the same type codes, channel strings and flavor chain
     * select the field, which receives adUnitId as given, including null, which the getter then
     * returns. An unknown type code, an unmatched channel or an unrecognised interaction type
     * leaves every field unchanged, and nothing tells the caller.
     */
    public static void setAdUnitId(String channel, int adType, String adUnitId, String interactionType) {

        switch (adType) {
            case 1001: // native
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.BAIDU_NATIVE_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.BAIDU_NATIVE_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.BAIDU_NATIVE_AD_ID = adUnitId;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.GDT_NATIVE_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.GDT_NATIVE_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.GDT_NATIVE_AD_ID = adUnitId;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.TOUTIAO_NATIVE_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.TOUTIAO_NATIVE_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.TOUTIAO_NATIVE_AD_ID = adUnitId;
                    }
                }
                break;
            case 1002: // splash
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.BAIDU_SPLASH_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.BAIDU_SPLASH_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.BAIDU_SPLASH_AD_ID = adUnitId;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.GDT_SPLASH_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.GDT_SPLASH_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.GDT_SPLASH_AD_ID = adUnitId;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.TOUTIAO_SPLASH_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.TOUTIAO_SPLASH_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.TOUTIAO_SPLASH_AD_ID = adUnitId;
                    }
                }
                break;
            case 1003: // banner
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.BAIDU_BANNER_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.BAIDU_BANNER_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.BAIDU_BANNER_AD_ID = adUnitId;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.GDT_BANNER_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.GDT_BANNER_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.GDT_BANNER_AD_ID = adUnitId;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.TOUTIAO_BANNER_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.TOUTIAO_BANNER_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.TOUTIAO_BANNER_AD_ID = adUnitId;
                    }
                }
                break;
            case 1005: // banner in stream
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.BAIDU_BANNER_STREAM_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.BAIDU_BANNER_STREAM_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.BAIDU_BANNER_STREAM_AD_ID = adUnitId;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.GDT_BANNER_STREAM_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.GDT_BANNER_STREAM_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.GDT_BANNER_STREAM_AD_ID = adUnitId;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.TOUTIAO_BANNER_STREAM_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.TOUTIAO_BANNER_STREAM_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.TOUTIAO_BANNER_STREAM_AD_ID = adUnitId;
                    }
                }
                break;
            case 1006: // news stream
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.BAIDU_NEWS_STREAM_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.BAIDU_NEWS_STREAM_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.BAIDU_NEWS_STREAM_AD_ID = adUnitId;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.GDT_NEWS_STREAM_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.GDT_NEWS_STREAM_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.GDT_NEWS_STREAM_AD_ID = adUnitId;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.TOUTIAO_NEWS_STREAM_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.TOUTIAO_NEWS_STREAM_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.TOUTIAO_NEWS_STREAM_AD_ID = adUnitId;
                    }
                }
                break;
            // Because 1004 and 1007 write the same fields, a value stored under either code is
            // returned by getAdUnitId for both codes.
            case 1004: // short video start, as the config registers it
            case 1007: // short video start
                if ("bd".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.BAIDU_SHORT_VIDEO_START_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.BAIDU_SHORT_VIDEO_START_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.BAIDU_SHORT_VIDEO_START_AD_ID = adUnitId;
                    }
                }
                else if ("tx".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.GDT_SHORT_VIDEO_START_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.GDT_SHORT_VIDEO_START_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.GDT_SHORT_VIDEO_START_AD_ID = adUnitId;
                    }
                }
                else if ("tt".equals(channel)) {
                    if (AppFlavor.isOpera()) {
                        SandboxAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID = adUnitId;
                    } else if (AppFlavor.isTaiji()) {
                        PlaceholderAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID = adUnitId;
                    } else {
                        ReleaseAdIds.TOUTIAO_SHORT_VIDEO_START_AD_ID = adUnitId;
                    }
                }
                break;
            case 1008:
            case 1009:
                // The whole 1008 and 1009 branch sits inside the "tt" check, so "bd" or "tx" with
                // these codes stores nothing. getAdUnitId, by contrast, redirects picture streams
                // for every channel to the short-video-start slot, and a value stored there under
                // code 1007 is what such reads return.
                if ("tt".equals(channel)) {
                    if ("full_video".equals(interactionType)) {
                        if (AppFlavor.isOpera()) {
                            SandboxAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = adUnitId;
                        } else if (AppFlavor.isTaiji()) {
                            PlaceholderAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = adUnitId;
                        } else {
                            ReleaseAdIds.TOUTIAO_FULL_SCREEN_VIDEO_AD_ID = adUnitId;
                        }
                    }
                    else if ("reward_video".equals(interactionType)) {
                        if (AppFlavor.isOpera()) {
                            SandboxAdIds.TOUTIAO_REWARD_VIDEO_AD_ID = adUnitId;
                        } else if (AppFlavor.isTaiji()) {
                            PlaceholderAdIds.TOUTIAO_REWARD_VIDEO_AD_ID = adUnitId;
                        } else {
                            ReleaseAdIds.TOUTIAO_REWARD_VIDEO_AD_ID = adUnitId;
                        }
                    }
                    else if ("stream_pic".equals(interactionType) || "loop_stream_pic".equals(interactionType)) {
                        // Passing a null interaction type is harmless, because case 1007 ignores
                        // that argument.
                        setAdUnitId(channel, 1007, adUnitId, null);
                    }
                    else if ("stream_video".equals(interactionType)) {
                        if (AppFlavor.isOpera()) {
                            SandboxAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID = adUnitId;
                        } else if (AppFlavor.isTaiji()) {
                            PlaceholderAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID = adUnitId;
                        } else {
                            ReleaseAdIds.TOUTIAO_NATIVE_VIDEO_AD_ID = adUnitId;
                        }
                    }
                    else if ("drawer_video".equals(interactionType)) {
                        if (AppFlavor.isOpera()) {
                            SandboxAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID = adUnitId;
                        } else if (AppFlavor.isTaiji()) {
                            PlaceholderAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID = adUnitId;
                        } else {
                            ReleaseAdIds.TOUTIAO_DRAWER_VIDEO_AD_ID = adUnitId;
                        }
                    }
                }
                // An interaction type that matched none of the tests, including null, ends here
                // with nothing stored.
                break;
            // Type codes without a case are ignored.
            default:
                // Unknown codes are dropped silently, so a caller cannot tell a stored value from
                // an ignored one without reading it back through getAdUnitId.
                break;
        }
    }

}
