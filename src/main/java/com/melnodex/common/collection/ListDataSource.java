/*
 * Adapts a List to Indexable by passing get and size straight to it; the list is held by
 * reference, so later changes to it show through.
 */
package com.melnodex.common.collection;

import java.util.List;

/**
 * A list seen as an {@link Indexable}.
 */
public class ListDataSource<T> implements Indexable<T> {

    private final List<T> list;

    public ListDataSource(List<T> list) {
        this.list = list;
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }
}
