// Stand-in for AndroidVideoCache (com.danikula:videocache), not served: listener of a URL's cache progress.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
