package com.melnodex.oldboy.ui.base.callback;

/**
 * Presenter base of BaseActivity and BaseFragmentV2: holds the view between attachView and
 * detachView.
 */
public abstract class BasePresenter2<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
