/*
 * Gives OkHttp DNS answers for the host configured in the request parameters instead of the host
 * name OkHttp asks about.
 */
package com.youku.network.call;

import com.youku.network.RequestParams;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * 构造一个域名解析器,解析请求参数中的host
 */
class HostLookup implements Dns {
    final OkHttpCall owner;
    final RequestParams request;

    HostLookup(OkHttpCall owner, RequestParams request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // The host argument is ignored, so every lookup resolves request.getHost(); an
        // unresolvable host throws UnknownHostException.
        return Arrays.asList(InetAddress.getAllByName(request.getHost()));
    }
}
