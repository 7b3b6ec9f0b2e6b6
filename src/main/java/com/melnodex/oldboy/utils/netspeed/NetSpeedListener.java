/*
 * Turns two readings of the received-bytes counter into a speed; the previous reading is kept, so
 * the first call gives 0 KB/s.
 */
package com.melnodex.oldboy.utils.netspeed;

import android.net.TrafficStats;

import java.util.Locale;

/**
 * 网速：两次读取之间本应用收到的字节数除以间隔。
 */
public class NetSpeedListener {
    private long lastBytes = -1;
    private long lastTime;

    public String getNetSpeed(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        if (bytes == TrafficStats.UNSUPPORTED) {
            bytes = TrafficStats.getTotalRxBytes();
        }
        long now = System.currentTimeMillis();
        long speed = 0;
        if (lastBytes >= 0 && now > lastTime) {
            speed = (bytes - lastBytes) * 1000 / (now - lastTime);
        }
        lastBytes = bytes;
        lastTime = now;
        // 2500 B/s shows as 2 KB/s; from 1048576 B/s on, MB/s with one decimal.
        return speed >= 1024 * 1024 ? String.format(Locale.US, "%.1f MB/s", speed / 1048576f)
                : String.format(Locale.US, "%d KB/s", speed / 1024);
    }
}
