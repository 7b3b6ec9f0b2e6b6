/*
 * Mutable record of one fetch's outcome, written field by field by callers; toString prints only
 * xmlFile and connRet.
 */
package com.melnodex.oldboy.http;

import java.io.File;

public class HttpResult {
	public int connRet;
	public String url;
	public boolean fromCache;
	public boolean cancelled;
	public String errorMessage;
	public File xmlFile;
	public String body;

	@Override
	public String toString() {
		return "mXmlFile: " + xmlFile + "; connRet: " + connRet;

	}
}
