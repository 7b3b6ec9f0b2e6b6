/*
 * Holds static string keys naming ad platforms and news sources.
 */
package com.melnodex.oldboy.ad;

public class AdConstants {
	public static final String GDT_AD = "";
	public static final String BAIDU_AD = "";
	public static final String TOUTIAO_AD = "tt";
	public static final String NEWS_SRC_DUO = "";
	public static final String NEWS_SRC_BD = "";
}
