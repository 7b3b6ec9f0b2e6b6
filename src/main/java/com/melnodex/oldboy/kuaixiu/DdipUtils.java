package com.melnodex.oldboy.kuaixiu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melnodex.oldboy.thirdparty.umeng.ShareType;
import com.melnodex.oldboy.ui.base.BaseWebViewFrg;
import com.melnodex.oldboy.thirdparty.umeng.UmengShare;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import com.melnodex.duonewslib.util.StringUtils2;

public class DdipUtils {
	private static final String TAG = "DDIpUtils";

	public static void handleUrl(Activity activity, String url) {
		// ddip://w2c/w2c_share?type=1&url=%7B%22title%22:%22hello%20title%22,%22desc%22:%22hello%20desc%22,%22imgUrl%22:%22http://example.com/1.jpg%22,%22link%22:%22http://example.com/2.jpg%22%7D
		String param = "";

		if (url.startsWith("ddip://")) {
			int top = url.indexOf("//");
			int wopc = url.indexOf("/", top + 2);
			int topc = wopc + 1;
			int topcto = url.indexOf("?", topc);
			// A link with no slash after the host or no "?" has no type and is dropped here.
			if (top == -1 || wopc == -1 || topcto == -1)
				return;
			// ddip://w2c/w2c_share?type=1&url=
			String type = "";
			try {
				type = url.substring(topc, topcto);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (TextUtils.isEmpty(type))
				return;

			// %7B%22title%22:%22hello%20title%22,%22desc%22:%22hello%20desc%22,%22imgUrl%22:%22http://example.com/1.jpg%22,%22link%22:%22http://example.com/2.jpg%22%7D

			int topisk = url.indexOf("url=", topcto);
			// The payload is the "url" parameter: everything after "url=" is URL-decoded as
			// UTF-8. With no "url=", param stays "".
			if (topisk != -1) {
				String encoded = url.substring(topisk + 4);
				try {
					param = URLDecoder.decode(encoded, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			// Types match exactly and case-sensitively; any other type is ignored.
			if (type.equals("w2c_share")) {
				share(activity, param);
			} else if (type.equals("w2c_setRing")) {
				setRing(param);
			} else if (type.equals("w2c_open_webview")) {
				openWebView(activity, param);
			} else if (type.equals("w2c_create_story")) {
				createStory(activity, param);
			}
		}
	}

	/**
	 * Input that StringUtils2.isEmpty rejects gives false before startsWith is called.
	 */
	public static boolean isDdipUrl(String url) {
		if (!StringUtils2.isEmpty(url)) {
			return url.startsWith("ddip://");
		} else {
			return false;
		}
	}

	private static void setRing(String ddip_url) {
		try {
			JSONTokener tokener = new JSONTokener(ddip_url);
			JSONObject param_obj = (JSONObject) tokener.nextValue();
			String id = param_obj.optString("id");
			String title = param_obj.optString("title");
			String artist = param_obj.optString("artist");
			String murl = param_obj.optString("url");
			// optInt gives 0 for a missing or non-numeric value; seconds become milliseconds as
			// text, so 3 becomes "3000".
			String duration = "" + (param_obj.optInt("duration") * 1000);

			BackgroundExecutor.execute(new Runnable() {

				@Override
				public void run() {

				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	private static void share(Activity activity, String ddip_url) {
		try {
			JSONTokener tokener = new JSONTokener(ddip_url);
			// A payload that is JSON but not an object, such as an array, fails this cast, and the
			// second catch swallows it.
			JSONObject param_obj = (JSONObject) tokener.nextValue();
			String title = param_obj.optString("title");
			String desc = param_obj.optString("desc");
			String imgUrl = param_obj.optString("imgUrl");
			String link = param_obj.optString("link");
			UmengShare.getInstance().showShareBoard(activity, title, desc,
					imgUrl, link, null, ShareType.Unknown, null);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	private static void createStory(Activity activity, String ddip_url) {

	}

	/**
	 * Passes "link" and "title" as the "url" and "title" extras of BaseWebViewFrg.
	 */
	private static void openWebView(Activity activity, String ddip_url) {
		try {
			JSONTokener tokener = new JSONTokener(ddip_url);
			JSONObject param_obj = (JSONObject) tokener.nextValue();
			String title = param_obj.optString("title");
			String link = param_obj.optString("link");
			Intent intent = new Intent(activity, BaseWebViewFrg.class);
			intent.putExtra("url", link);
			intent.putExtra("title", title);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	public static String toSafeString(String text) {
		// Concatenating with "" turns a null argument into the string "null" instead of throwing;
		// other strings come back with the same text.
		return "" + text;
	}
}
