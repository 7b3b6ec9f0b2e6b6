package com.melnodex.oldboy.ui.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.global.AppRuntimeState;

/**
 * The main screen: the search bar, the bottom tabs and their pages, and the container that pages
 * opened over the tabs go into.
 */
public class MainActivity extends FragmentActivity {

    public static MainActivity Instance;

    public static MainActivity getInstance() {
        return Instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        AppRuntimeState.MainActivity = this;
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Instance == this) {
            Instance = null;
        }
        if (AppRuntimeState.MainActivity == this) {
            AppRuntimeState.MainActivity = null;
        }
    }
}
