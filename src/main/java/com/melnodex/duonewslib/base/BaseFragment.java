/*
 * Lazy-loads a fragment's data: onCreateView inflates the layout and runs initViews. onLazyInit
 * runs once per created view, as soon as the view exists and the fragment's visible hint is true,
 * whichever comes last. Destroying the view clears the loaded flag, so a new view loads again.
 */
package com.melnodex.duonewslib.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lazy-loading fragment: inflates getLayoutId, runs initViews, and runs onLazyInit once the view
 * exists and the page is visible to the user (again after the view was re-created).
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;

    protected boolean isViewCreated;

    protected boolean isUserVisible;

    protected boolean isDataLoaded;

    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void onLazyInit();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        isViewCreated = true;
        // The hint may have been set before the view existed; reading it here lets a page that is
        // already visible load at once.
        isUserVisible = getUserVisibleHint();
        lazyInit();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        lazyInit();
    }

    private void lazyInit() {
        if (isViewCreated && isUserVisible && !isDataLoaded) {
            // Set before onLazyInit runs, so a visibility change during it cannot start a second
            // load.
            isDataLoaded = true;
            onLazyInit();
        }
    }

    /**
     * Works only after onCreateView has set rootView.
     */
    protected View findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isDataLoaded = false;
    }
}
