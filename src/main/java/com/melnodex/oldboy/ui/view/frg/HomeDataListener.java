/*
 * Hands a successful home data response to the fragment, which fills its adapters with it.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.network.Callbacks;

import org.json.JSONObject;

class HomeDataListener implements Callbacks.ResponseCallback<JSONObject>
{
    final HomeFrg fragment;

    HomeDataListener( HomeFrg fragment )
    {
        this.fragment = fragment;
    }

    /**
     * Nothing is prepared at request start.
     */
    @Override
    public void onStart()
    {

    }

    @Override
    public void onSuccess( JSONObject response )
    {
        fragment.setAdapterData( response );
    }
}
