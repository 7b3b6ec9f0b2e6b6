package com.melnodex.local.model;

import com.melnodex.componentbase.local.model.LocalData;

/**
 * A local image (type 2); its thumb is the file itself.
 */
public class LocalImage extends LocalMedia {

    public LocalImage(long id, String name, String path, long size, int width, int height) {
        super(id, name, path, path, null, size, width, height, 0);
    }

    public LocalImage(LocalData data) {
        super(data);
    }

    @Override
    public int getType() {
        return 2;
    }
}
