package com.melnodex.common.collection;

/**
 * 表明这个对象能够让外部通过下标来访问其内部的某个对象。
 */
public interface Indexable<T> {
    /**
     * 获取到这个集合里面的某个对象。
     *
     * @param index 第几个对象
     */
    T get(int index);

    /**
     * 获取这个集合中有多少项
     */
    int size();
}
