// Stand-in for AndPermission 2.0.x's BridgeActivity (com.yanzhenjie.permission, not served by any
// registry): an invisible activity that asks the system for the permissions and, on the answer,
// runs the request's callback and closes.
package com.yanzhenjie.permission.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.yanzhenjie.permission.source.Source;

public final class BridgeActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String KEY_ID = "KEY_ID";
    private static final String KEY_PERMISSIONS = "KEY_PERMISSIONS";

    public static void requestPermission(Source source, int id, String[] permissions) {
        Intent intent = new Intent(source.getContext(), BridgeActivity.class);
        intent.putExtra(KEY_ID, id);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        source.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the system prompt is up: the request is already running.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(KEY_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Runnable callback = RequestManager.get().remove(getIntent().getIntExtra(KEY_ID, 0));
        finish();
        if (callback != null) {
            callback.run();
        }
    }
}
