package com.melnodex.componentbase.local.model;

/**
 * One picked or scanned local media file. getType: 1 video, 2 image.
 */
public interface LocalData {

    long getId();

    int getType();

    String getName();

    String getPath();

    /**
     * For a video the cover image, for an image the file itself.
     */
    String getThumb();

    String getFrom();

    long getSize();

    int getWidth();

    int getHeight();

    /**
     * In milliseconds; 0 for an image.
     */
    long getDuration();
}
