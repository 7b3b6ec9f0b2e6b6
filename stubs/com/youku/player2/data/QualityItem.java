// Data holder of the video platform SDK's player2 (small and real): one entry of the quality list.
package com.youku.player2.data;

public class QualityItem {
    private final int quality;

    public QualityItem(int quality) {
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }
}
