// Stand-in for AndroidVideoCache (com.danikula:videocache), not served: error of the proxy cache.
package com.danikula.videocache;

public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }
}
