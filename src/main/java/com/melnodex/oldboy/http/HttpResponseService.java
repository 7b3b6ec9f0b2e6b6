/*
 * Fetches a URL's body as text, first with a one-off Apache HTTP client GET and, if that yields
 * nothing or throws, through a shared Downloader2 whose listener decodes the bytes into the same
 * HttpResult. The result body is passed through StringUtil.transform and logged before it is
 * returned.
 */
package com.melnodex.oldboy.http;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.AppConfig;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.net.impl.Downloader2;

import java.io.IOException;

import lib.common.text.util.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpResponseService {

	/**
	 * Writes the decoded download into the caller's HttpResult, so the downloader path fills the
	 * same object that fetch returns.
	 */
	public class StringResponseCallback implements ByteArrayResponseHandler.BufferCallback {
		HttpResult result;
		String key;

		public StringResponseCallback(String key, HttpResult result) {
			super();
			this.key = key;
			this.result = result;
		}

		@Override
		public void onBytes(byte[] bytes) throws Exception {
			try {
				result.body = new String(bytes, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				result.connRet = -8;
			}
		}

	}

	private static final String TAG = "HttpResponseService";

	private Downloader2 downloader = new Downloader2();
	private String lastUrl;

	private String typeName(int type) {
		String typeName = "search";
		switch (type) {
		case 32:
			typeName = "input";
			break;
		case 29:
			typeName = "hotkey";
			break;
		case 31:
			typeName = "history";
			break;
		case 30:
			typeName = "push";
			break;
		}
		return typeName;
	}

	private CharSequence buildQueryParams() {

		StringBuffer sbParam = new StringBuffer();
		sbParam.append("user=");
		sbParam.append(AppConfig.ANDROID_ID);
		sbParam.append("&prod=");
		sbParam.append(AppConfig.VERSION_NAME);
		sbParam.append("&corp=melnodex");
		sbParam.append("&source=");
		sbParam.append(AppConfig.INSTALL_SOURCE);
		sbParam.append("&interver=2");
		return sbParam;
	}

	private String httpGet(String url) throws Exception {
		String body = null;
		HttpGet httpGet = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		// The finally block shuts down the client's connection manager whether execute succeeds or
		// throws; a new client is built on each call.
		try {
			HttpResponse resp = client.execute(httpGet);
			int code = resp.getStatusLine().getStatusCode();
			// Only status 200 yields a body; any other code returns null, which makes fetch try
			// the downloader.
			if (code == 200) {
				body = EntityUtils.toString(resp.getEntity(), "UTF-8");
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
		return body;
	}

	public HttpResult fetchBean(CommonBean bean, int page, int type,
			String kname) {
		return null;
	}

	// Falls back to the downloader when the plain GET fails or returns no body
	public HttpResult fetch(String url, final String strKey) {
		HttpResult result = new HttpResult();
		DebugLog.debug("Net_Request", url);
		String Url = url;
		try {
			result.body = httpGet(url);
			if (result.body == null) {
				downloadToFile(Url, strKey, result);
			}
		} catch (Exception e) {
			// If the fallback also throws, the error is dropped and fetch still returns the partly
			// filled result.
			try {
				downloadToFile(Url, strKey, result);
			} catch (Exception e1) {
			}
		} catch (OutOfMemoryError e) {
			try {
				downloadToFile(Url, strKey, result);
			} catch (Exception e1) {
			}
		}
		result.body = StringUtil.transform(result.body);
		DebugLog.debug("Net_Response", result.body + " ");
		return result;
	}

	private void downloadToFile(String Url, final String strKey,
			HttpResult result) throws IOException, Exception {
		// The shared downloader's listener is replaced on each call, so every fetch on this
		// instance goes through the same Downloader2.
		downloader.setListener(new ByteArrayResponseHandler(new StringResponseCallback(
				strKey, result)));
		String urlUtf = Url;
		DebugLog.debug(TAG, strKey + " Url==" + urlUtf);
		int ret = downloader.download(urlUtf, 0, -1);
		DebugLog.debug(TAG, strKey + " ret==" + ret);
		result.connRet = ret;
		result.url = urlUtf;
	}
}
