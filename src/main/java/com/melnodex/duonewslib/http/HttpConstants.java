/*
 * Holds the base URL and the relative paths of the news API endpoints; JsonHttpService.setUrl
 * matches BASE_URL when it redirects requests to a local host.
 */
package com.melnodex.duonewslib.http;

public class HttpConstants {

    private HttpConstants() {
    }

    public static final String BASE_URL = "https://open.snssdk.com/";

    public static final String PATH_DATA = "data/stream/v3/";

    public static final String PATH_SEARCH = "data/stream/search/v1/";

    public static final String PATH_ACCESS_TOKEN = "access_token/register/device/v2/";
}
