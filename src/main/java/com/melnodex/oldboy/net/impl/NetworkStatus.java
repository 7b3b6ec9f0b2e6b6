package com.melnodex.oldboy.net.impl;

import java.net.InetSocketAddress;

/**
 * The current network as the HTTP layer sees it.
 */
public interface NetworkStatus {

    String getNetworkType();

    boolean isWifi();

    InetSocketAddress getProxyAddress();

    String getDeviceId();
}
