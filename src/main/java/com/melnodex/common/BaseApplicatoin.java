package com.melnodex.common;

import android.content.Context;

import com.melnodex.oldboy.App;

/**
 * The application context for the common module; the app is {@link App}.
 */
public class BaseApplicatoin {

    public static Context getContext() {
        return App.getInstance();
    }
}
