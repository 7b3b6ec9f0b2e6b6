// Stand-in for the video platform SDK's com.youku.network.call.SystemDns (small and real): the system resolver.
package com.youku.network.call;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

class SystemDns implements Dns {
    SystemDns(OkHttpCall owner) {
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        return Dns.SYSTEM.lookup(host);
    }
}
