/*
 * Debug screen for editing ad-related server configuration in memory. initView binds each config
 * key to a spinner or edit field and preselects the current ServerConfig value; it also shows each
 * placement's ad IDs in read-only fields. Each key-bound listener is given this activity and its
 * key. applyConfig copies the entries of pendingValues into ServerConfig's private configMap
 * through reflection, reports keys that the map lacks, preloads ads and closes the screen.
 */
package com.melnodex.oldboy.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.common.util.ToastUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ad.AdManager;
import com.melnodex.oldboy.data.global.AdIdRegistry;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.utils.ServerConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ConfigTestActivity extends BaseActivity {
    /**
     * Maps a config key to its new value for applyConfig; it is package-private, so other classes
     * in this package can reach it.
     */
    Map<String, Object> pendingValues = new HashMap<>();
    private String[] booleanOptions = new String[] {"true", "false"};
    /**
     * Single channels and pipe-joined combinations; bindSpinner matches stored config values
     * against these strings with equals.
     */
    private String[] providerOptions = new String[] {"tx", "bd", "tt", "tt|bd", "tx|tt|bd"};
    private String[] videoTypeOptions = new String[] {"stream_video", "stream_pic", "full_video", "reward_video", "drawer_video", "loop_stream_pic"};

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    /**
     * Writes the pending edits straight into the live config map, so the change lasts only as long
     * as that map does.
     */
    private void applyConfig() {
        ServerConfig config = ServerConfig.getInstance();
        try {
            // The map field configMap is read by reflection. setAccessible lets a non-public field
            // be read, and the raw cast throws if the value is not a Map; both failures land in the
            // catch below.
            Field field = ServerConfig.class.getDeclaredField("configMap");
            field.setAccessible(true);
            Map map = (Map)field.get(config);
            StringBuilder sb = new StringBuilder();
            // Only keys the map already holds are written, and the rest are listed. For example,
            // pending {stream_ad_interval=5, foo=1} with no foo key stores the interval and
            // reports "no key：foo".
            for (Map.Entry<String, Object> entry : pendingValues.entrySet()) {
                if (map.containsKey(entry.getKey())) {
                    map.put(entry.getKey(), entry.getValue());
                } else {
                    sb.append("no key：").append(entry.getKey()).append("\n");
                }
            }
            // Unknown keys do not block the known ones. In either case ads are preloaded with the
            // new values and the screen closes.
            if (sb.length() > 0) {
                ToastUtils.showLong(sb.toString());
            } else {
                ToastUtils.showShort("应用成功");
            }
            AdManager.getInstance().preloadAds();
            finish();
        } catch (Exception e) {
            // On failure nothing is preloaded, and the activity stays open for another try.
            ToastUtils.showShort("应用失败：" + e.getMessage());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_config_test;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView txt = findViewById(R.id.title_name_tv);
        TextView menu = findViewById(R.id.title_right_tv);
        menu.setVisibility(View.VISIBLE);
        txt.setText("广告测试");
        menu.setText("应用");
        // The title-bar action applies the pending edits, while back closes the screen without
        // applying them.
        menu.setOnClickListener(v -> applyConfig());
        View back = findViewById(R.id.title_back_iv);
        back.setOnClickListener(v -> finish());

        bindSpinner(R.id.ad_enable_spinner, "enable_melnodex_ad", booleanOptions);

        // Read-only rows that show the app ID each channel uses.
        bindText(R.id.gdt_id_ac_spinner, AdIdRegistry.getAppIdForChannel("tx"));
        bindText(R.id.bd_id_ac_spinner, AdIdRegistry.getAppIdForChannel("bd"));
        bindText(R.id.tt_id_ac_spinner, AdIdRegistry.getAppIdForChannel("tt"));


        // 开屏广告
        bindSpinner(R.id.splashad_src_spinner, "splash_ad_provider", providerOptions);
        // Each placement block pairs provider and enable spinners with a read-only list of the bd,
        // tx and tt unit IDs for that placement's code, each requested with a null type.
        bindSpinner(R.id.splash_ad_enable_spinner, "splash_ad_enable", booleanOptions);
        bindText(R.id.splash_ad_id_spinner, "baidu:" + AdIdRegistry.getAdUnitId("bd", 1002, null) + "\ngdt:" + AdIdRegistry.getAdUnitId("tx", 1002, null)
                + "\ncsj:" + AdIdRegistry.getAdUnitId("tt", 1002, null));

        // 短视频开场广告
        bindSpinner(R.id.videoad_src_spinner, "short_video_start_ad_provider", providerOptions);
        bindSpinner(R.id.videoad_stream_ad_enabl_spinner, "short_video_start_ad_enable", booleanOptions);
        bindText(R.id.videostreamad_id_spinner, "baidu:" + AdIdRegistry.getAdUnitId("bd", 1007, null) + "\ngdt:" + AdIdRegistry.getAdUnitId("tx", 1007, null)
                + "\ncsj:" + AdIdRegistry.getAdUnitId("tt", 1007, null));

        // 列表流广告
        bindSpinner(R.id.streamad_src_spinner, "stream_ad_provider", providerOptions);
        bindSpinner(R.id.streamad_enable_spinner, "stream_ad_enable", booleanOptions);
        bindEditText(R.id.streamad_startpos_et, "stream_ad_start_pos");
        bindEditText(R.id.streamad_interval_et, "stream_ad_interval");
        bindEditText(R.id.streamad_ad_valid_times_et, "stream_ad_valid_times");
        bindText(R.id.streamad_id_spinner, "baidu:" + AdIdRegistry.getAdUnitId("bd", 1001, null) + "\ngdt:" + AdIdRegistry.getAdUnitId("tx", 1001, null)
                + "\ncsj:" + AdIdRegistry.getAdUnitId("tt", 1001, null));

        // 列表视频广告
        bindSpinner(R.id.video_banner_ad_enable_spinner, "banner_ad_enable", booleanOptions);
        bindSpinner(R.id.video_banner_ad_src_spinner, "banner_ad_provider", providerOptions);
        bindEditText(R.id.video_banner_ad_start_et, "banner_ad_start_pos");
        bindEditText(R.id.video_banner_ad_interval_et, "banner_ad_interval");
        bindEditText(R.id.video_banner_ad_all_et, "banner_ad_all");
        bindEditText(R.id.video_banner_ad_start_time_et, "banner_ad_start_time");
        bindText(R.id.banner_ad_id_spinner, "baidu:" + AdIdRegistry.getAdUnitId("bd", 1003, null) + "\ngdt:" + AdIdRegistry.getAdUnitId("tx", 1003, null)
                + "\ncsj:" + AdIdRegistry.getAdUnitId("tt", 1003, null));

        // 列表流广告
        bindSpinner(R.id.banner_stream_ad_src_spinner, "banner_ad_stream_provider", providerOptions);
        bindSpinner(R.id.video_banner_stream_ad_enable_spinner, "banner_ad_stream", booleanOptions);
        bindText(R.id.banner_stream_ad_id_spinner, "baidu:" + AdIdRegistry.getAdUnitId("bd", 1005, null) + "\ngdt:" + AdIdRegistry.getAdUnitId("tx", 1005, null)
                + "\ncsj:" + AdIdRegistry.getAdUnitId("tt", 1005, null));

        // 播放页广告配置
        bindSpinner(R.id.live_wp_rewardad_enable_spinner, "long_video_start_ad_enable", booleanOptions);
        bindSpinner(R.id.reward_ad_src_spinner, "long_video_start_ad_provider", providerOptions);
        bindSpinner(R.id.reward_ad_type_spinner, "long_video_start_ad_type", videoTypeOptions);
        bindEditText(R.id.video_start_ad_min_watch_time, "long_video_start_ad_min_watch_time");
        bindEditText(R.id.video_start_ad_loop_pic_count, "long_video_start_ad_loop_stream_pic_count");
        bindEditText(R.id.video_start_ad_pic_loop_time, "long_video_start_ad_pic_loop_time");
        // The playback-page and mid-roll blocks show only the tt unit ID, requested with the
        // reward_video type.
        bindText(R.id.reward_id, AdIdRegistry.getAdUnitId("tt", 1008, "reward_video"));

        bindSpinner(R.id.video_play_middle_ad_enable_spinner, "video_insert_ad_enable", booleanOptions);
        bindSpinner(R.id.video_play_middle_ad_type, "video_insert_ad_type", videoTypeOptions);
        bindSpinner(R.id.video_play_middle_ad_src, "video_insert_ad_provider", providerOptions);
        bindEditText(R.id.video_play_middle_ad_interval, "video_insert_ad_interval");
        bindEditText(R.id.video_play_middle_ad_min_watch_time, "video_insert_ad_min_watch_time");
        bindEditText(R.id.video_insert_ad_loop_stream_pic_count, "video_insert_ad_loop_stream_pic_count");
        bindEditText(R.id.video_insert_ad_pic_loop_time, "video_insert_ad_pic_loop_time");
        bindText(R.id.video_play_middle_ad_id, AdIdRegistry.getAdUnitId("tt", 1009, "reward_video"));

    }

    /**
     * No extra event wiring is needed here, because initView attaches every listener while
     * binding.
     */
    @Override
    protected void initEvents() {

    }

    /**
     * Launches with a plain intent and no extras, so the screen always starts from the current
     * ServerConfig values.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context,ConfigTestActivity.class);
        context.startActivity(intent);


    }

    /**
     * Attaches an adapter over values and a selection listener, then preselects the option equal
     * to the stored value. A null stored value, or one that equals no option (such as a Boolean
     * compared with the String "true"), leaves the spinner on its first option.
     */
    private <T> void bindSpinner(int viewId, String key, T[] values) {
        AppCompatSpinner spinner = findViewById(viewId);
        spinner.setAdapter(new ArrayAdapter<T>(this, R.layout.wallpaperdd_dialog_set_category_item, values));
        spinner.setOnItemSelectedListener(new SpinnerSelectListener(this, key, values));
        Object vv = ServerConfig.getInstance().getConfig(key);
        if (vv == null)
            return;
        // The scan stops at the first match, so duplicate options select the earliest one.
        for (int i = 0; i < values.length; ++i) {
            if (vv.equals(values[i])) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    private void bindEditText(int viewId, String key) {
        EditText edit = findViewById(viewId);
        // The watcher is attached before setText, so the prefilled stored value also passes
        // through it.
        edit.addTextChangedListener(new ConfigTextWatcher(this, key));
        Object vv = ServerConfig.getInstance().getConfig(key);
        // A null config value leaves the field empty.
        if (vv == null)
            return;
        // Non-string values are shown through toString; for example, an Integer 3 becomes "3".
        edit.setText(vv.toString());
    }

    /**
     * Shows a fixed value in an EditText. The ReadOnlyTextWatcher is added before the text is set,
     * so it also sees this initial setText.
     */
    private void bindText(int viewId, String value) {
        EditText edit = findViewById(viewId);
        edit.addTextChangedListener(new ReadOnlyTextWatcher(this));
        edit.setText(value);
    }
}
