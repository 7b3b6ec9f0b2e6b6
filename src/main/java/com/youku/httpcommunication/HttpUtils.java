/*
 * Builds URL-encoded query strings from string maps, checks whether two doubles differ by at most
 * a tolerance, and reads the device id from UTDevice using the context kept in HttpConfig.
 */
package com.youku.httpcommunication;

import anet.channel.i.a_2;
import anet.channel.i.q;

import com.ut.device.UTDevice;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

    /**
     * Returns "key=value" pairs joined by '&', in the map's iteration order; entries with a null
     * key are skipped. Keys are encoded directly, while values go through q.d first. If the
     * encoding is unsupported, the failure is logged and the partly built string is returned.
     */
    public static String buildQueryString(Map<String, String> map, String encode) {
        if ((map == null) || (map.isEmpty()))
            return "";
        StringBuilder localStringBuilder = new StringBuilder(64);
        try {
            for (Map.Entry<String,String> entry : map.entrySet()) {
                String key = entry.getKey();
                if (key == null)
                    continue;
                localStringBuilder.append(URLEncoder.encode(key, encode));
                localStringBuilder.append("=");

                String str = q.d(entry.getValue());
                // URLEncoder turns a space into '+', and this swaps it for %20. A literal '+' in
                // the value was already encoded as %2B, so it is left alone.
                str = URLEncoder.encode(str, encode).replace("+", "%20");
                localStringBuilder.append(str);
                localStringBuilder.append("&");
            }
            // Removes the '&' left after the last pair. The length is zero when every key was
            // null.
            if (localStringBuilder.length() > 0)
                localStringBuilder.deleteCharAt(localStringBuilder.length() - 1);
        } catch (UnsupportedEncodingException e) {
            a_2.a("Request", "format params failed", null, e, new Object[0]);
        }
        return localStringBuilder.toString();
    }

    /**
     * The bound is inclusive: 1.0 against 1.5 with tolerance 0.5 gives true.
     */
    public static boolean isWithinTolerance(double feature, double normal, double tolerance) {
        return Math.abs(feature - normal) <= tolerance;
    }

    /**
     * Any exception from UTDevice is printed and an empty string is returned.
     */
    public static String getUtdid()
    {
        try
        {
            return UTDevice.getUtdid(HttpConfig.context);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return "";
    }

}
