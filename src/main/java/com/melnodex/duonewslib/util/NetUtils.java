/*
 * Reads device network facts from platform services. getAc and isNetworkAvailable share
 * activeNetwork, getIp walks the network interfaces, and getMc asks the Wi-Fi service. Where a
 * fact cannot be found, the string methods return "" instead of null.
 */
package com.melnodex.duonewslib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts sent with the news requests.
 */
public class NetUtils {

    private NetUtils() {
    }

    /**
     * Null when there is no ConnectivityManager or no active network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context answers false instead of throwing.
        if (context == null) {
            return false;
        }
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Access type: "wifi", "4g", "3g", "2g", "mobile", or "" without a connection.
     */
    public static String getAc(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as no connection.
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi is checked first, because the subtype below only describes mobile connections.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Subtypes not listed, such as NETWORK_TYPE_1xRTT, fall to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            default:
                return "mobile";
        }
    }

    /**
     * The first non-loopback IPv4 address of this device, or "".
     */
    public static String getIp() {
        try {
            // The first match in enumeration order wins, and IPv6 addresses are skipped. If
            // getNetworkInterfaces returns null, Collections.list throws, and the catch returns
            // "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The Wi-Fi MAC address, or "".
     */
    @SuppressLint("HardwareIds")
    public static String getMc(Context context) {
        // The application context is used for the Wi-Fi service whatever context is passed in.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // A null WifiInfo and a null MAC address both give "".
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
