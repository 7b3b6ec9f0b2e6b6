/*
 * Holds the picker's options, built through the nested Builder, and filters scanned files. accept
 * passes a video only when both its size and its duration fall inside their limits, and any other
 * type on size alone. The result listener carries the chosen items back to the caller, and
 * getLocalDataList gives the starting selection.
 */
package com.melnodex.componentbase.local.model;

import java.util.ArrayList;
import java.util.List;

import lib.core.common.callback.Predicate;

/**
 * What the local media picker shows and returns. Media type: 1 video, 2 image, 3 both
 * (addMediaType(1).addMediaType(2)). Select mode: 0 browse, 1 pick. Sizes in bytes, durations in
 * milliseconds; a limit of 0 is no limit.
 */
public class LocalDataConfig {
    private int themeColor = 0xFFE5533D;
    private int selectMode = 0;
    /**
     * A bit set filled by addMediaType; it stays 0 until build turns 0 into images only.
     */
    private int mediaType = 0;
    private int maxCount = 0;
    private long minVideoSize;
    private long maxVideoSize;
    private long minVideoDuration;
    private long maxVideoDuration;
    private long minImageSize;
    private long maxImageSize;
    private long minImageEdge;
    private long maxImageEdge;
    private String cacheDir;
    /**
     * Starts empty, so getLocalDataList returns a list even when the builder never set one.
     */
    private List<LocalData> selectedData = new ArrayList<>();
    private Predicate<String> pathChecker;
    private Predicate<String> pathFilter;
    private ArrayList<String> tabNames;
    private OnSelectListener resultListener;

    /**
     * Gets the selection when the picker closes: the confirmed items, or on cancel the items it was
     * opened with.
     */
    public interface OnSelectListener {
        void onSelect(LocalDataConfig config, List<LocalData> data);
    }

    public int getBackgroundColor() {
        return themeColor;
    }

    public int getViewType() {
        return selectMode;
    }

    public int getDataType() {
        return mediaType;
    }

    public int getMaxSelectCount() {
        return maxCount;
    }

    /**
     * The items selected when the picker opens.
     */
    public List<LocalData> getLocalDataList() {
        return selectedData;
    }

    public OnSelectListener getResultListener() {
        return resultListener;
    }

    /**
     * Whether a scanned file passes the size and duration limits.
     */
    public boolean accept(int type, long size, long duration) {
        // Type 1 is checked on size and duration, and every other type on size only, so an image's
        // duration is ignored.
        if (type == 1) {
            return inRange(size, minVideoSize, maxVideoSize) && inRange(duration, minVideoDuration, maxVideoDuration);
        }
        return inRange(size, minImageSize, maxImageSize);
    }

    private static boolean inRange(long value, long min, long max) {
        // A max of 0 or less turns off the upper bound, but the minimum still holds. With min 1000
        // and max 0, 5000 is accepted and 500 rejected; with min 1000 and max 2000, 5000 is
        // rejected.
        return value >= min && (max <= 0 || value <= max);
    }

    public static class Builder {
        /**
         * build returns this same instance, so builder calls made after build still change the
         * config that was already handed out.
         */
        private final LocalDataConfig config = new LocalDataConfig();

        public Builder themeColor(int color) {
            config.themeColor = color;
            return this;
        }

        public Builder selectMode(int mode) {
            config.selectMode = mode;
            return this;
        }

        public Builder addMediaType(int type) {
            // ORs the type in: addMediaType(1) then addMediaType(2) gives 3, and adding 1 twice
            // keeps 1.
            config.mediaType |= type;
            return this;
        }

        public Builder maxCount(int count) {
            config.maxCount = count;
            return this;
        }

        public Builder minVideoSize(long size) {
            config.minVideoSize = size;
            return this;
        }

        public Builder maxVideoSize(long size) {
            config.maxVideoSize = size;
            return this;
        }

        public Builder minVideoDuration(long duration) {
            config.minVideoDuration = duration;
            return this;
        }

        public Builder maxVideoDuration(long duration) {
            config.maxVideoDuration = duration;
            return this;
        }

        public Builder minImageSize(long size) {
            config.minImageSize = size;
            return this;
        }

        public Builder maxImageSize(long size) {
            config.maxImageSize = size;
            return this;
        }

        public Builder minImageEdge(long edge) {
            config.minImageEdge = edge;
            return this;
        }

        public Builder maxImageEdge(long edge) {
            config.maxImageEdge = edge;
            return this;
        }

        public Builder cacheDir(String dir) {
            config.cacheDir = dir;
            return this;
        }

        public Builder selectedData(List<LocalData> data) {
            // Copies the list, so the caller's later changes don't reach the config; a null list
            // throws here.
            config.selectedData = new ArrayList<>(data);
            return this;
        }

        public Builder pathChecker(Predicate<String> checker) {
            config.pathChecker = checker;
            return this;
        }

        public Builder pathFilter(Predicate<String> filter) {
            config.pathFilter = filter;
            return this;
        }

        public Builder tabNames(ArrayList<String> names) {
            // Unlike selectedData, this list is kept as given, not copied.
            config.tabNames = names;
            return this;
        }

        public Builder resultListener(OnSelectListener listener) {
            config.resultListener = listener;
            return this;
        }

        /**
         * Every other field keeps its default: selectMode 0 for browse, maxCount 0 for no limit,
         * and size and duration limits of 0.
         */
        public LocalDataConfig build() {
            // No media type given: images.
            if (config.mediaType == 0) {
                config.mediaType = 2;
            }
            return config;
        }
    }
}
