/*
 * Runs a list of interceptors in order, handing each one a chain at the next index so it can call
 * proceed to continue. With two interceptors and index 0, proceed calls the first with a chain at
 * 1, whose proceed calls the second with a chain at 2, whose proceed throws AssertionError. The
 * same data object is passed to every step, and the two-argument constructor passes null.
 */
package com.youku.playerservice;

import java.util.List;

public class InterceptorChain<T> implements DeferredAction<T> {
    private final List<? extends Callback<T>> interceptors;
    private final int index;
    private T data;

    public InterceptorChain(List<? extends Callback<T> > interceptors,int index){
        this.interceptors = interceptors;
        this.index = index;
    }

    public InterceptorChain(List<? extends Callback<T> > interceptors,int index, T data){
        this.interceptors = interceptors;
        this.index = index;
        this.data = data;
    }

    @Override
    public void proceed() {
        if (index >= interceptors.size()) throw new AssertionError();
        interceptors.get(index).intercept(new InterceptorChain<>(interceptors,index+1, data));
    }
}
