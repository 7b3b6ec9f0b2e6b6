/*
 * The field constructor takes a separate thumb and a duration and leaves from null; getType
 * answers 1.
 */
package com.melnodex.local.model;

import com.melnodex.componentbase.local.model.LocalData;

/**
 * A local video (type 1).
 */
public class LocalVideo extends LocalMedia {

    public LocalVideo(long id, String name, String path, String thumb, long size, int width, int height,
                      long duration) {
        super(id, name, path, thumb, null, size, width, height, duration);
    }

    public LocalVideo(LocalData data) {
        super(data);
    }

    @Override
    public int getType() {
        return 1;
    }
}
