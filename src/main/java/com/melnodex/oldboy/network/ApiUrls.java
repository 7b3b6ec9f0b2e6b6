/*
 * Builds the request descriptors and page URLs the app uses to talk to its backend. Each public
 * API method starts from the base URL returned by getServiceUrl, appends a "type=" action and its
 * query parameters, and hands the string to a chain of private helpers. That chain ends in
 * buildRequest. buildRequest appends the shared device and app parameters, plus the current user's
 * suid and token when asked. It then fills a new ApiRequest with body, referer and timeouts. A
 * second group of methods returns plain page URLs under HOST_URL, picked by app flavor, for the
 * web view. Several methods read AppRuntimeState.eggArea at call time, so the same call can
 * produce different URLs.
 */
package com.melnodex.oldboy.network;

import android.os.Build;
import android.text.TextUtils;

import com.melnodex.base.utils.CollectionUtils;
import com.melnodex.common.util.ConvertUtil;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.base.http.HttpSession;
import com.melnodex.oldboy.data.global.AppConstants;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.list.MessageBeanList;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.ui.controller.PraiseController;

import com.melnodex.duonewslib.util.StringUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiUrls {
	/**
	 * Connect and read timeouts given to every request built through the helpers. Units are
	 * whatever ApiRequest's setters expect.
	 */
	private static final int CONNECT_TIMEOUT = 60;
	private static final int READ_TIMEOUT = 30;

	/**
	 * Both base URLs end in '?', so callers append their first parameter directly. getServiceUrl
	 * picks between them on each call.
	 */
	private static final String TEST_SERVICE_URL = "http://main.video-service.example/bama.test/service/s.php?";
    private static final String SERVICE_URL = "http://main.video-service.example/bama/service/s.php?";
    // Static pages open in the web view: pointed at the local server here when the setting is on.
    private static final String HOST_URL = HttpSession.localUrl("http://main.video-service.example");

	/**
	 * Logs a download by delegating to logAction with action "logdl". The marker type selects
	 * which id parameter name is used.
	 */
	public static ApiRequest logDownload(@AppConstants.Marker int type, int id, String src_id,
			int note_suid) {
		return logAction("logdl", type, id, src_id, note_suid);
	}

	/**
	 * Sent through requestUrl, so the request has no body but still carries the common parameters
	 * and the user's suid and token.
	 */
	public static ApiRequest follow(int followee) {
		return requestUrl(getServiceUrl() + "type=follow&followee=" + followee);
	}

	public static ApiRequest cancelFollow(int followee) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=cancel_follow");
		sb.append("&followee=").append(followee);

		return requestUrl(sb.toString());
	}

	public static ApiRequest setUserProfile() {
		// The base already ends in '?', so this produces "s.php?&type=set_user_profile1". The same
		// pattern appears wherever a method appends "&type=".
		return requestUrl(getServiceUrl() + "&type=set_user_profile1");
	}

	/**
	 * Shared by download, share and praise/diss logging. Example: logName "logdl", markerType 2,
	 * id 15, empty src_id and note_suid 0 give "s.php?type=logdl&vid=15".
	 */
	private static ApiRequest logAction(String logName, @AppConstants.Marker int markerType, int id,
			String src_id, int note_suid) {
		// Parameter name for the resource id depends on the marker type
		String tagName = "other";
        switch (markerType) {
			case 1:
				tagName = "postid";
				break;
			case 2:
				tagName = "vid";
				break;
			case 3:
				tagName = "picid";
				break;
			case 4:
				tagName = "cmtid";
				break;
        }
        // A marker type outside 1 to 4 keeps the name "other", so the id goes out as "other=<id>".
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append(logName);
		// A zero or negative author suid leaves the parameter out entirely. A zero or negative id
		// does the same for the id parameter below.
		if (note_suid > 0) {
			sb.append("&author_suid=").append(note_suid);
		}
		if (id > 0) {
			sb.append("&").append(tagName);
			sb.append("=").append(id);
		}
		// src_id is appended without URL encoding, so it must already be safe to place in a query
		// string.
		if (!TextUtils.isEmpty(src_id)) {
			sb.append("&third_id=").append(src_id);
		}
		return requestUrl(sb.toString());
	}

    /**
     * String.valueOf turns a null argument into the text "null", so encodeUtf8 never receives null
     * here. Both values are percent-encoded.
     */
    public static ApiRequest reportErrorVideo(String errInfo, String path) {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append("report_error_video");
        sb.append("&id=").append(encodeUtf8(String.valueOf(path)));
        sb.append("&reason=").append(encodeUtf8(String.valueOf(errInfo)));
        return requestUrl(sb.toString());
    }

    /**
     * Same URL shape as logDownload, but with action "logshare".
     */
    public static ApiRequest logShare(@AppConstants.Marker int markerType, int id, String third_id,
			int note_suid) {
		return logAction("logshare", markerType, id, third_id, note_suid);
	}

	/**
	 * The list query is also passed as the body. buildRequest stores it because it is non-empty,
	 * and the URL itself then gains the common parameters.
	 */
	public static ApiRequest getList(int listid, int pg, int ps, boolean isGetHotList) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=getlist");
		sb.append("&id=").append(listid);
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		sb.append("&ishot=").append(isGetHotList ? 1 : 0);
		// The area filter is added only while AppRuntimeState.eggArea holds a non-empty value.
		if (!StringUtils2.isEmpty(AppRuntimeState.eggArea)) {
			sb.append("&area=").append(AppRuntimeState.eggArea);
		}

		return requestDefault(sb.toString(), sb.toString());
	}

	public static ApiRequest getListV2(int listId, int navId, int pg, int ps) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=get_list_v2");
		sb.append("&list_id=").append(listId);
		sb.append("&nav_id=").append(navId);
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		if (!StringUtils2.isEmpty(AppRuntimeState.eggArea)) {
			sb.append("&area=").append(AppRuntimeState.eggArea);
		}

		return requestDefault(sb.toString(), sb.toString());
	}

	public static ApiRequest getCollection(int id, int pg, int ps, boolean isGetHotList) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=getcoll");
		sb.append("&id=").append(id);
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		sb.append("&ishot=").append(isGetHotList ? 1 : 0);

		return requestDefault(sb.toString(), sb.toString());
	}

	public static ApiRequest getCollectionList(int id, int pg, int ps) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=getcollist");
		sb.append("&id=").append(id);
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		if (!StringUtils2.isEmpty(AppRuntimeState.eggArea)) {
			sb.append("&area=").append(AppRuntimeState.eggArea);
		}

		return requestDefault(sb.toString(), sb.toString());
	}

	/**
	 * Produces "?&type=get_coll_nav" because the base already ends in '?'.
	 */
	public static ApiRequest getCollNav(int id_) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("&type=get_coll_nav");
		sb.append("&id=").append(id_);

		return requestDefault(sb.toString(), sb.toString());
	}

	public static ApiRequest getCollVideo(int id_, int nav_id_, int pg, int ps) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("&type=get_coll_video");
		sb.append("&coll_id=").append(id_);
		sb.append("&nav_id=").append(nav_id_);
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		return requestDefault(sb.toString(), sb.toString());
	}

	public static ApiRequest getArtist(int id_, int pg, int ps) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("&type=get_artist");
		sb.append("&id=").append(id_);
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		return requestDefault(sb.toString(), sb.toString());
	}

	public static ApiRequest getArtistVideos(int id_, int pg, int ps) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=get_artist_video");
		sb.append("&id=").append(id_);
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		return requestDefault(sb.toString(), sb.toString());
    }

    public static ApiRequest getRepertory(int id_, int pg, int ps) {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("&type=get_repertory");
        sb.append("&id=").append(id_);
        sb.append("&pg=").append(pg);
        sb.append("&ps=").append(ps);
        return requestDefault(sb.toString(), sb.toString());
	}

	public static ApiRequest getRepertoryVideo(int repertory_id_, int nav_id_, int pg, int ps) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("&type=get_repertory_video");
		sb.append("&repertory_id=").append(repertory_id_);
		sb.append("&nav_id=").append(nav_id_);
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		return requestDefault(sb.toString(), sb.toString());
	}

	/**
	 * Flavor checks run in order: oldboy, then opera, and every other flavor falls back to the
	 * taiji page. Example: with neither oldboy nor opera set, the result is HOST_URL +
	 * "/bama/private_policy/taiji.html".
	 */
	public static String getPrivacyPolicyUrl() {
		String url;
		if (AppFlavor.isOldboy()) {
			url = HOST_URL + "/bama/private_policy/gcw.html";
		} else if (AppFlavor.isOpera()) {
			url = HOST_URL + "/bama/private_policy/opera.html";
		} else {
			url = HOST_URL + "/bama/private_policy/taiji.html";
		}
		return url;
	}

	/**
	 * Uses the same flavor order and fallback as getPrivacyPolicyUrl.
	 */
	public static String getRightsUrl() {
		String url;
		if (AppFlavor.isOldboy()) {
			url = HOST_URL + "/bama/rights/gcw.html";
		} else if (AppFlavor.isOpera()) {
			url = HOST_URL + "/bama/rights/opera.html";
		} else {
			url = HOST_URL + "/bama/rights/taiji.html";
		}
		return url;
	}

	/**
	 * Uses the same flavor order and fallback as getPrivacyPolicyUrl.
	 */
	public static String getServicePolicyUrl() {
		String url;
		if (AppFlavor.isOldboy()) {
			url = HOST_URL + "/bama/service_policy/gcw.html";
		} else if (AppFlavor.isOpera()) {
			url = HOST_URL + "/bama/service_policy/opera.html";
		} else {
			url = HOST_URL + "/bama/service_policy/taiji.html";
		}
		return url;
	}

	/**
	 * Returns a URL ending in '?', ready for the caller to append its own query parameters.
	 */
	public static String getTaijiShareUrl() {
		StringBuilder sb = new StringBuilder(HOST_URL);
		sb.append("/bama/").append("taijishare");
		sb.append("/index.htm?");
		return sb.toString();
	}

	/**
	 * addUid is false, so the session's suid and token are not appended; the token passed in goes
	 * out as utoken instead. Only uname is encoded, and it must be non-null. An encoding failure
	 * returns null, so callers must handle null.
	 */
	public static ApiRequest login(String ufrom, String token, String uname, String upic) {
		try {
			StringBuilder sb = new StringBuilder(getServiceUrl());
			sb.append("type=login");
			sb.append("&ufrom=").append(ufrom);
			sb.append("&utoken=").append(token);
			sb.append("&uname=").append(URLEncoder.encode(uname, "utf-8"));
			sb.append("&upic=").append(upic);
			return buildRequest(sb.toString(), null, "", CONNECT_TIMEOUT, READ_TIMEOUT,
					false);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Share link for a post, tagged with the product code as the src parameter.
	 */
	public static String getSharePostUrl(int postId) {
		StringBuilder sb = new StringBuilder(HOST_URL);
		sb.append("/bama/share/post/index.php?");
		sb.append("id=").append(postId);
		sb.append("&src=").append(AppConfig.PROD);
		return sb.toString();
	}

	/**
	 * Produces "usb_copy.php?&prod=<PROD>", with prod appended as given and not encoded.
	 */
	public static String getUsbCopyUrl() {
		StringBuilder sb = new StringBuilder(HOST_URL);
		sb.append("/bama/apppage/usb_copy.php?");
		sb.append("&prod=").append(AppConfig.PROD);
		return sb.toString();
	}

	public static ApiRequest deletePost(int post_id) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=").append("delete_post");
		sb.append("&id=").append(post_id);
		return requestUrl(sb.toString());
	}

	public static ApiRequest getDanceList(int pg, int ps) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=").append("getDanceList");
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		return requestDefault(sb.toString(), sb.toString());
	}

	public static ApiRequest getDanceDetail(int id, int pg, int ps) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=").append("getDanceDetail");
		sb.append("&dcid=").append(id);
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		return requestDefault(sb.toString(), sb.toString());
	}

	/**
	 * Action value 1 maps to "praise"; any other value maps to "diss". Passing an empty src_id
	 * means logAction never adds third_id.
	 */
	public static ApiRequest praiseOrDiss(@PraiseController.ActionType int action, @AppConstants.Marker int markerType, int id,
			int author_suid) {
		String act = (action == 1 ? "praise" : "diss");
		return logAction(act, markerType, id, "", author_suid);
	}

	/**
	 * Uses requestWithParams, so the referer is "userpost" and the body is the query itself. The
	 * page size goes out as "pc", not "ps".
	 */
	public static ApiRequest getUserPosts(int suid, int pg, int pc) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=userpost");
		sb.append("&poster_suid=").append(suid);
		sb.append("&pg=").append(pg);
		sb.append("&pc=").append(pc);
		return requestWithParams(sb.toString(), "userpost", sb.toString());
	}

	public static ApiRequest getFolloweeList(int pg, int pc) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=followee_list");
		sb.append("&pg=").append(pg);
		sb.append("&pc=").append(pc);
		return requestUrl(sb.toString());
	}

	public static ApiRequest getFollowerList(int pg, int pc) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=follower_list");
		sb.append("&pg=").append(pg);
		sb.append("&pc=").append(pc);
		return requestUrl(sb.toString());
	}

	/**
	 * The id and the safe flag are sent as raw integers, with no range check here.
	 */
	public static ApiRequest markSafe(int in, int safe) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=").append("mark_safe");
		sb.append("&id=").append(in);
		sb.append("&is_safe=").append(safe);
		return requestUrl(sb.toString());
	}

	/**
	 * Marker type 1 builds a video share page with ddvid; any other type builds a picture page
	 * with ddpid. The id is a long, unlike the API calls.
	 */
	public static String getShareUrl(@AppConstants.Marker int type, long id) {
		StringBuilder sb = new StringBuilder(HOST_URL);
		if (type == 1) {
			sb.append("/bama/share/video.php?");
			sb.append("ddvid=").append(id);
		} else {
			sb.append("/bama/share/picture.php?");
			sb.append("ddpid=").append(id);
		}
		sb.append("&src=").append(AppConfig.PROD);
		return sb.toString();
	}

    /**
     * Uses the same type-to-name mapping as logAction, but always appends the pair. Example: type
     * 1 with id 0 gives "type=res_detail&postid=" with an empty value.
     */
    public static ApiRequest getResDetail(@AppConstants.Marker int type, int id) {
        String proName = "other";
        switch (type) {
            case 1:
                proName = "postid";
                break;
            case 2:
                proName = "vid";
                break;
            case 3:
                proName = "picid";
                break;
            case 4:
                proName = "cmtid";
                break;
        }
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append("res_detail");
        sb.append("&").append(proName).append("=").append(id > 0 ? id : "");
        return requestUrl(sb.toString());
    }

	/**
	 * Passes an empty body, which buildRequest skips, so the request carries only its URL plus
	 * common and user parameters.
	 */
	private static ApiRequest requestUrl(String url) {
		return requestDefault(url, "");
	}

    /**
     * Lets the caller decide whether the user's suid and token are appended. It uses the default
     * timeouts and no body.
     */
    private static ApiRequest requestWithFlag(String url, boolean addUid) {
        return buildRequest(url, null, "", CONNECT_TIMEOUT, READ_TIMEOUT, addUid);
    }

    /**
     * Routes through createRequest, which adds a referer and always appends the user parameters.
     */
    private static ApiRequest requestWithParams(String url, String ref, String body) {
        return createRequest(url, ref, body, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    /**
     * Uses the default timeouts and a null referer.
     */
    private static ApiRequest requestDefault(String url, String body) {
        return request(url,
        body, CONNECT_TIMEOUT, READ_TIMEOUT);
    }

    /**
     * Always asks buildRequest to append the user's suid and token.
     */
    private static ApiRequest request(String url, String body, int connTimeout, int readTimeout) {
        return buildRequest(url, null, body, connTimeout, readTimeout, true);
    }

	public static ApiRequest getTestList(int cid, int pg, int ps) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=").append("get_test_list");
		sb.append("&id=").append(cid);
		sb.append("&pg=").append(pg);
		sb.append("&ps=").append(ps);
		return requestUrl(sb.toString());
	}

	public static ApiRequest logPlay() {
		return requestUrl(getServiceUrl() + "&type=log_play_new");
	}

	/**
	 * The keyword is percent-encoded. Catching Throwable also turns a null key, which URLEncoder
	 * rejects, into a null return. The ss value is appended as given.
	 */
	public static ApiRequest searchDdVideos(String key, String ss, int pg, int ps) {
		try {
			StringBuilder sb = new StringBuilder(getServiceUrl());
			sb.append("type=ddsearch");
			sb.append("&keyword=").append(URLEncoder.encode(key, "utf-8"));
			sb.append("&ss=").append(ss);
			sb.append("&pg=").append(pg);
			sb.append("&ps=").append(ps);

			return requestDefault(sb.toString(), sb.toString());
		} catch (Throwable e) {
			return null;
		}
	}

	public static ApiRequest getUserInfo(int targetSuid) {
		StringBuilder sb = new StringBuilder(getServiceUrl());
		sb.append("type=").append("userinfo");
		sb.append("&target_suid=").append(targetSuid);
		return requestUrl(sb.toString());
	}

	/**
	 * Any failure while building yields null instead of an exception, so callers must check for
	 * null.
	 */
	public static ApiRequest getConfig() {
		try {
			StringBuilder sb = new StringBuilder(getServiceUrl());
			sb.append("type=").append("getconfig");
            return requestUrl(sb.toString());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * All values are appended unencoded. extra is omitted when params is null or empty.
     */
    public static ApiRequest reportYoukuData(String act, String id, String path, String params) {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append("youku_data_report");
        sb.append("&channel_key=").append(act);
        sb.append("&event_id=").append(id);
        sb.append("&track_info=").append(path);
        if (!TextUtils.isEmpty(params)) {
            sb.append("&extra=").append(params);
        }
        return requestUrl(sb.toString());
    }

    /**
     * Passes null params, so the request never includes "extra".
     */
    public static ApiRequest reportYoukuTrack(String act, String id, String path) {
        return reportYoukuData(act, id, path, null);
    }

    /**
     * Separate endpoint that does not depend on the test/production switch in getServiceUrl.
     */
    private final static String LOG_URL = "http://log.app-log.example/logs/log.php";

    /**
     * Gets none of the common parameters, no body and no timeouts. Anything beyond the URL is left
     * to the caller or to ApiRequest.
     */
    public static ApiRequest createLogRequest() {
        ApiRequest request = new ApiRequest();
        request.setUrl(LOG_URL);
        return request;
    }

    /**
     * lastid is sent only when positive, so passing 0 requests the newest page. The referer is set
     * to the action name.
     */
    public static ApiRequest getNewPostList(int lastId, int pc) {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append("get_new_post_list");
        sb.append("&pc=").append(pc);
        if (lastId > 0) {
            sb.append("&lastid=").append(lastId);
        }
        return requestWithParams(sb.toString(), "get_new_post_list", sb.toString());
    }


    public static ApiRequest reportUpload() {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append("report_upload");
        return requestUrl(sb.toString());
    }


    /**
     * Same shape as searchDdVideos, with action "search". A null key or an encoding error also
     * returns null.
     */
    public static ApiRequest getSearchResult(String key, String source, int page, int count) {
        try {
            StringBuilder sb = new StringBuilder(getServiceUrl());
            sb.append("type=").append("search");
            sb.append("&keyword=").append(URLEncoder.encode(key, "utf-8"));
            sb.append("&ss=").append(source);
            sb.append("&pg=").append(page);
            sb.append("&ps=").append(count);
            return requestDefault(sb.toString(), sb.toString());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Adds the area filter under the same eggArea rule as the list calls.
     */
    public static ApiRequest getHotKeys(int page, int count) {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append("gethotkey");
        sb.append("&pg=").append(page);
        sb.append("&ps=").append(count);
        if (!StringUtils2.isEmpty(AppRuntimeState.eggArea)) {
            sb.append("&area=").append(AppRuntimeState.eggArea);
        }
        return requestDefault(sb.toString(), sb.toString());
    }

    public static ApiRequest getYoukuFeedList(String channelKey, int pg, int ps) {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append("get_youku_feed_list");
        sb.append("&channel_key=").append(channelKey);
        sb.append("&pg=").append(pg);
        sb.append("&ps=").append(ps);
        return requestUrl(sb.toString());
    }

    public static ApiRequest getYoukuChannelList() {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append("get_youku_channel_list");
        return requestDefault(sb.toString(), sb.toString());
    }

    public static ApiRequest getYoukuRecommendList(String id, int pg, int ps) {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append("get_youku_recomment_list");
        sb.append("&vid=").append(id);
        sb.append("&pg=").append(pg);
        sb.append("&ps=").append(ps);
        return requestUrl(sb.toString());
    }

    public static ApiRequest logNewsLoad() {
        return requestUrl(getServiceUrl() + "&type=log_news_load");
    }

    /**
     * key becomes the action value itself, so the caller chooses the endpoint. cloudId is appended
     * unencoded.
     */
    public static ApiRequest getCloudData(String key, String cloudId) {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("&" + "type=" + key);
        sb.append("&" + "cloud_list=" + cloudId);
        return requestUrl(sb.toString());
    }

    /**
     * Every parameter starts with '&', so src must already contain a '?'. Example: "s.php?type=x"
     * becomes "s.php?type=x&prod=...&isrc=...&vc=...". Only prod, isrc and dev are encoded.
     */
    public static String buildCommonParams(String src, boolean addUid) {
        StringBuilder sb = new StringBuilder(src);
        sb.append("&prod=").append(encodeUtf8(AppConfig.PROD));
        sb.append("&isrc=").append(encodeUtf8(AppConfig.INSTALL_SOURCE));
        sb.append("&vc=").append(AppConfig.VERSION_CODE);
        sb.append("&did=").append(AppConfig.ANDROID_ID);
        sb.append("&imei=").append(AppConfig.IMEI);
        sb.append("&dev=").append(encodeUtf8(AppConfig.DEVICE_NAME));
        sb.append("&av=").append(ConvertUtil.toStringOr(Build.VERSION.SDK_INT, ""));
        sb.append("&ddres=").append(1);
        sb.append("&pkg=").append(App.pkgName);
        // With addUid set, suid is added only when positive and the token only when non-empty, so
        // a logged-out user sends neither.
        if (addUid) {
            int suid = UserManager.getInstance().getCurrentSuid();
            if (suid > 0) {
                sb.append("&suid=").append(suid);
            }
            String token = UserManager.getInstance().getCurrentToken();
            if (!TextUtils.isEmpty(token)) {
                sb.append("&utoken=").append(token);
            }
        }
        return sb.toString();
    }

	/**
	 * Common parameters are appended before setUrl, so the stored URL is final. The body is set
	 * only when non-empty, and ref may be null.
	 */
	private static ApiRequest buildRequest(String url, String ref, String body, int connTimeout,
			int readTimeout, boolean addUid) {
		ApiRequest request = new ApiRequest();
        url = buildCommonParams(url, addUid);
        request.setUrl(url);
        if (!StringUtils2.isEmpty(body)) {
            request.setBody(body);
        }
        request.setReferer(ref);
        request.setConnectTimeout(connTimeout);
        request.setReadTimeout(readTimeout);
        return request;
    }

	private static ApiRequest createRequest(String url, String ref, String body, int connTimeout,
			int readTimeout) {
		return buildRequest(url, ref, body, connTimeout, readTimeout, true);
	}

	/**
	 * If UTF-8 is reported unsupported, it falls back to the one-argument URLEncoder.encode, which
	 * uses the platform default charset. A null src is not handled here.
	 */
	private static String encodeUtf8(String src) {
		try {
			return URLEncoder.encode(src, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return URLEncoder.encode(src);
		}
	}

    /**
     * The page size is fixed at 20. With a non-empty list, lastId(isNew) supplies the boundary id.
     * Example: isNew true gives "&last_id=N&direct=new". An empty list sends "direct=old" with no
     * last_id.
     */
    public static ApiRequest getUserMessages(int type, boolean isNew, MessageBeanList msgList) {
        StringBuilder sb = new StringBuilder(getServiceUrl());
        sb.append("type=").append("usermsg");
        sb.append("&cate=").append(type);
        sb.append("&pc=").append(20);
        if (!CollectionUtils.isEmpty(msgList)) {
            int lastId = msgList.lastId(isNew);
            sb.append("&last_id=").append(lastId);
            if (isNew) {
                sb.append("&direct=").append("new");
            } else {
                sb.append("&direct=").append("old");
            }
        } else {
            sb.append("&direct=").append("old");
        }

        return requestUrl(sb.toString());
    }

    /**
     * Read on every call, so changing the test setting affects requests built afterwards.
     * Already-built URLs and HOST_URL are unaffected.
     */
    public static String getServiceUrl() {
        if (AppPrefs.isOpenTest()) {
            return TEST_SERVICE_URL;
        }
        return SERVICE_URL;
    }

}
