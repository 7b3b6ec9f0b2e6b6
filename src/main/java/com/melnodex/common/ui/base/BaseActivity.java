/*
 * Base activity that writes a debug log line on each lifecycle callback it overrides, tagged with
 * the concrete subclass's simple name. After onCreate it also exposes itself to subclasses through
 * the activity field.
 */
package com.melnodex.common.ui.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melnodex.oldboy.log.DebugLog;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    /**
     * Computed per instance with getClass, so each subclass logs under its own simple name rather
     * than this base class's.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Null until onCreate runs, so subclass field initializers or code running before
     * super.onCreate see null.
     */
    protected BaseActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.debug(TAG, "onCreate");
        activity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.debug(TAG, "destory");
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugLog.debug(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.debug(TAG, "onResume");
    }
}
