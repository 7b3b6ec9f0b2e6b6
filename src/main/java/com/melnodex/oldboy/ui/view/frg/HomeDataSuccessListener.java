/*
 * Forwards a successful JSON result to the fragment's setAdapterData, as the home response
 * callback does.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.network.Callbacks;

import org.json.JSONObject;

class HomeDataSuccessListener implements Callbacks.JsonSuccessCallback<JSONObject>
{
    final HomeFrg fragment;

    HomeDataSuccessListener( HomeFrg fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess( JSONObject object )
    {
        fragment.setAdapterData( object );
    }
}
