/*
 * Holds a list row's view and DanceBean while a permission request is pending, then resumes the
 * fragment's item action once the request has an answer.
 */
package com.melnodex.oldboy.ui.view.frg;

import android.view.View;

import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.utils.PermissionHelper;

import java.util.List;

class DanceItemPermissionCallback implements PermissionHelper.PermissionCallback
{
    final DanceMusicFrg fragment;
    final View view;
    final DanceBean bean;

    DanceItemPermissionCallback( DanceMusicFrg fragment, View view, DanceBean bean )
    {
        this.fragment = fragment;
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void onGranted( List<String> permissions, boolean isAllGranted )
    {
        fragment.onActionClickInner( view, bean );
    }

    @Override
    public void onDenied( List<String> permissions, boolean isShowRationale )
    {
        // A denial takes the same path as a grant, so the item action runs whatever the user
        // answers.
        fragment.onActionClickInner( view, bean );
    }
}
