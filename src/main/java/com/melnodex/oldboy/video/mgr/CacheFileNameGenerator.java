/*
 * Names each proxy-cached video file after the last "/"-separated part of its URL.
 */
package com.melnodex.oldboy.video.mgr;

import com.danikula.videocache.file.FileNameGenerator;

class CacheFileNameGenerator implements FileNameGenerator {
    final VideoCacheManager manager;

    CacheFileNameGenerator(VideoCacheManager manager) {
        this.manager=manager;
    }
    @Override
    public String generate(String s) {
        String[] strs = s.split("/");
        // split drops trailing empty parts, so "a/b/" gives "b". A lone "/" gives an empty array,
        // and the input is returned unchanged.
        if(strs.length>0) {
            return strs[strs.length-1];
        }
        return s;
    }
}
