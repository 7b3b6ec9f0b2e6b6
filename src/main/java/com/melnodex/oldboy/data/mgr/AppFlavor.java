/*
 * Decides which product variant this build is, and derives the app name and string suffixes from
 * it. getFlavor is the single source that every is* check and branch compares against. Because it
 * returns the taiji constant, isTaiji is true and isOldboy and isOpera are false.
 */
package com.melnodex.oldboy.data.mgr;

import com.melnodex.duonewslib.util.StringUtils2;

public class AppFlavor {
	
	public static final String APP_PROD_OLDBOY = "oldboy";
	public static final String APP_PROD_OPERA = "opera";
	public static final String APP_PROD_TAIJI = "taiji";
	

	/**
	 * Null or empty input gives "", and so does any throwable. Otherwise "key" becomes "key_taiji"
	 * under the current flavor, while the oldboy flavor appends nothing.
	 */
	public static String withFlavorSuffix(String str) {
		if (StringUtils2.isEmpty(str)) {
			return "";
		}
		try {
			StringBuilder sb = new StringBuilder(str);
			if (isOpera()) {
				sb.append("_opera");
			} else if (isTaiji()) {
				sb.append("_taiji");
			}
			return sb.toString();
		} catch (Throwable e) {
			return "";
		}
	}
	
	public static String getAppName() {
		if (isOpera()) {
			return "戏曲多多";
		} else if (isTaiji()) {
			return "多太极";
		}
		return "广场舞多多";
	}
	
	public static boolean isOldboy() {
		return getFlavor().equalsIgnoreCase(APP_PROD_OLDBOY);
	}
	
	public static boolean isOpera() {
		return getFlavor().equalsIgnoreCase(APP_PROD_OPERA);
	}
	
	public static boolean isTaiji() {
		return getFlavor().equalsIgnoreCase(APP_PROD_TAIJI);
	}
	
	public static String getFlavor() {
		return APP_PROD_TAIJI;
	}

	public static boolean isCloudSyncEnabled() {
		return true;
	}

	public static boolean isInternalBuild() {
		return false;
	}

	public static boolean isPreviewBuild() {
		return false;
	}

	public static boolean isStandardBuild() {
		return true;
	}
}
