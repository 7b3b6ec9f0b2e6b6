/*
 * Stores the host FragmentActivity in a protected field from onAttach to onDetach, so subclasses
 * can use it while attached and find it null afterwards.
 */
package com.melnodex.common.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Keeps the host activity in {@link #activity} while attached.
 */
public class BaseFragment extends Fragment {
    protected FragmentActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
}
