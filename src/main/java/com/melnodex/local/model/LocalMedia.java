/*
 * Holds an immutable item: each getter except getType, which the subclasses supply, returns a
 * field fixed in the constructor. The copy constructor reads all nine values from another
 * LocalData once, so the copy is a snapshot, not a live link. The constructors are
 * package-private, so only classes in this package extend it.
 */
package com.melnodex.local.model;

import com.melnodex.componentbase.local.model.LocalData;

/**
 * The fields shared by {@link LocalImage} and {@link LocalVideo}; the subclass gives the type.
 */
abstract class LocalMedia implements LocalData {
    private final long id;
    private final String name;
    private final String path;
    private final String thumb;
    /**
     * Both subclass field constructors pass null; only the copy constructor carries a non-null
     * value over.
     */
    private final String from;
    private final long size;
    private final int width;
    private final int height;
    /**
     * LocalImage always passes 0.
     */
    private final long duration;

    LocalMedia(long id, String name, String path, String thumb, String from, long size, int width, int height,
               long duration) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.thumb = thumb;
        this.from = from;
        this.size = size;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    /**
     * A null data throws NullPointerException on the first getter.
     */
    LocalMedia(LocalData data) {
        this(data.getId(), data.getName(), data.getPath(), data.getThumb(), data.getFrom(), data.getSize(),
                data.getWidth(), data.getHeight(), data.getDuration());
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getThumb() {
        return thumb;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getDuration() {
        return duration;
    }
}
