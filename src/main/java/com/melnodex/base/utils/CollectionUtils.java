package com.melnodex.base.utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import lib.base.common.callback.ItemVisitor;
import lib.core.common.callback.Predicate;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /**
     * Index of the first item the predicate accepts, or -1.
     */
    public static <T> int indexOf(List<T> list, Predicate<? super T> predicate) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (predicate.accept(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * First item the predicate accepts, or null.
     */
    public static <T> T findFirst(List<T> list, Predicate<? super T> predicate) {
        int i = indexOf(list, predicate);
        return i < 0 ? null : list.get(i);
    }

    /**
     * Removes every item the predicate accepts.
     */
    public static <T> void removeMatching(List<T> list, Predicate<? super T> predicate) {
        if (list == null) {
            return;
        }
        Iterator<T> it = list.iterator();
        while (it.hasNext()) {
            if (predicate.accept(it.next())) {
                it.remove();
            }
        }
    }

    /**
     * Hands each item with its index to the visitor, from the first item when forward is true,
     * else from the last. Stops at, and returns, the first non-null result.
     */
    public static <T> T traverse(List<T> list, ItemVisitor<T> visitor, boolean forward) {
        if (list == null) {
            return null;
        }
        int size = list.size();
        for (int n = 0; n < size; n++) {
            int i = forward ? n : size - 1 - n;
            T result = visitor.visit(list.get(i), i);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
