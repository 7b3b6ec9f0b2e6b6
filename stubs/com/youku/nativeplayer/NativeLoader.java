// Stand-in for the video platform SDK's com.youku.nativeplayer.NativeLoader (loads the native engine; not served): nothing to load, reports success.
package com.youku.nativeplayer;

import android.content.Context;

import com.youku.playerservice.util.listener.ResultListener;

public class NativeLoader {
    public static void load(String name, ResultListener<String> listener, Context context) {
        if (Profile.mContext == null && context != null) Profile.mContext = context.getApplicationContext();
        if (listener != null) listener.onSuccess(name);
    }
}
