/*
 * Shows a screen with two buttons that open LocalDataActivity. One opens it with a plain
 * configuration. The other opens it with a different select mode, size, edge and duration limits,
 * and a result callback.
 */
package com.melnodex.local.ui.main;

import android.os.Bundle;

import com.melnodex.common.ui.base.BaseActivity;
import com.melnodex.common.util.ToastUtils;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.R;
import com.melnodex.local.ui.local.LocalDataActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_activity_main);
        findViewById(R.id.local_btn).setOnClickListener(v -> openLocal());
        findViewById(R.id.local_upload_btn).setOnClickListener(v -> openUpload());
    }


    private void openLocal() {
        // Requests media types 1 and 2 with select mode 0 and no limits or result listener.
        LocalDataActivity.start(this, new LocalDataConfig.Builder().addMediaType(1).addMediaType(2).selectMode(0).build());
    }

    private void openUpload() {
        // The long suffix keeps the products in long arithmetic: video sizes range from 1000 to
        // 104,857,600 and image sizes from 20,480 to 5,242,880, with image edges from 400 to 800.
        LocalDataConfig config = new LocalDataConfig.Builder()
                .addMediaType(1)
                .addMediaType(2)
                .selectMode(1)
                .maxVideoSize(100L * 1024 * 1024)
                .minVideoSize(1000L)
                .maxVideoDuration(3000000L)
                .minImageSize(20L * 1024)
                .maxImageSize(5L * 1024 * 1024)
                .minImageEdge(400L)
                .maxImageEdge(800L)
                .resultListener((configSelected, data) -> {
                            // The callback only reports how many entries were selected, as a long
                            // toast.
                            ToastUtils.showLong("选择了" + data.size() + " 个数据");
                        })
                .build();
        LocalDataActivity.start(this, config);
    }
}
