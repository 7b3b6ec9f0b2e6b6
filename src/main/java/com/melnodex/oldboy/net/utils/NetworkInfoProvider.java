/*
 * Answers network-status questions from the system ConnectivityManager: getNetworkType turns the
 * active connection into a label, isWifi reads that label, and the device id comes from
 * NetworkUtils.
 */
package com.melnodex.oldboy.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.oldboy.net.impl.NetworkStatus;

import java.net.InetSocketAddress;

public class NetworkInfoProvider implements NetworkStatus {

	Context context;
    ConnectivityManager connectivityManager;
    TelephonyManager telephonyManager;

    public NetworkInfoProvider(Context context) {

        this.context = context;
        // Both system services are looked up once here and reused by every later query.
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public String getNetworkType() {

        // No active network, or one that is not yet CONNECTED, yields the literal "None", which
        // isWifi treats as not Wi-Fi.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            String nwtype = activeNetworkInfo.getTypeName();

            // A null type name or WIFI is returned as is; other types prefer non-empty extra info
            // and fall back to the type name, so a mobile link with empty extra info reports its
            // type name.
            if (nwtype == null || nwtype.equalsIgnoreCase("WIFI")) {
                return nwtype;
            } else {
                // mobile networks report the APN name as extra info
                String extraInfo = activeNetworkInfo.getExtraInfo();
                if (extraInfo != null && !extraInfo.equals("")) {
                    return extraInfo;
                }
            }
            return nwtype;
        } else {
            return "None";
        }
    }

    @Override
    public boolean isWifi() {

        // Gives true only when the label equals WIFI, ignoring case; null, empty and "None" all
        // give false.
        String type = getNetworkType();
        if (TextUtils.isEmpty(type)) {
            return false;
        } else if (type.equals("None")) {
            return false;
        }

        if ("WIFI".equalsIgnoreCase(type)) {
            return true;
        }

        return false;
    }

    @Override
    public InetSocketAddress getProxyAddress() {

        return null;
    }

	@Override
	public String getDeviceId() {
		return NetworkUtils.getDeviceId();
	}
}
