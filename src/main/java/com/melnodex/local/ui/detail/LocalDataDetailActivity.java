/*
 * start stores the item list, the config and the selection in ConfigRegistry and puts only the int
 * keys it returns into the intent. onCreate fetches them by those keys, and onDestroy removes them
 * only when the activity is really finishing. The pager shows each item's thumb. showPage keeps
 * the index text and check box in step with the current page, and toggle changes selectedDatas in
 * place before posting the change.
 */
package com.melnodex.local.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.common.image.ImageLoader;
import com.melnodex.common.ui.base.BaseActivity;
import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.common.util.ToastUtils;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.R;
import com.melnodex.local.event.DataUpdateEvent;
import com.melnodex.local.event.LocalEventBus;

import java.util.List;
import java.util.Locale;

/**
 * Full-screen pages of local media. With a config and a selection list (pick mode) the current
 * item can be checked or unchecked, up to the config's max count; each change is sent as a
 * DataUpdateEvent so the grid refreshes.
 */
public class LocalDataDetailActivity extends BaseActivity {
    private static final String KEY_POSITION = "key_position";
    private static final String KEY_DATAS_IDENTIFY = "key_datas_identify";
    private static final String KEY_CONFIG_IDENTIFY = "key_config_identify";
    private static final String KEY_SELECT_DATAS_IDENTIFY = "key_select_datas_identify";

    /**
     * Required: when it is not found, the activity closes at once.
     */
    private List<LocalData> datas;
    private LocalDataConfig config;
    /**
     * Null outside pick mode; membership in it is decided by path, not by object identity.
     */
    private List<LocalData> selectedDatas;
    private TextView indexView;
    private CheckBox checkBox;

    public static void start(Context context, int position, List<LocalData> datas, LocalDataConfig config,
                             List<LocalData> selectedDatas) {
        Intent intent = new Intent(context, LocalDataDetailActivity.class);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_DATAS_IDENTIFY, ConfigRegistry.put(datas));
        intent.putExtra(KEY_CONFIG_IDENTIFY, ConfigRegistry.put(config));
        intent.putExtra(KEY_SELECT_DATAS_IDENTIFY, ConfigRegistry.put(selectedDatas));
        // A non-Activity context cannot start an activity without a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_activity_local_data_detail);
        Intent intent = getIntent();
        // A missing extra passes -1 to ConfigRegistry.get; the unchecked cast trusts that the key
        // holds a List.
        datas = (List<LocalData>) ConfigRegistry.get(intent.getIntExtra(KEY_DATAS_IDENTIFY, -1));
        config = (LocalDataConfig) ConfigRegistry.get(intent.getIntExtra(KEY_CONFIG_IDENTIFY, -1));
        selectedDatas = (List<LocalData>) ConfigRegistry.get(intent.getIntExtra(KEY_SELECT_DATAS_IDENTIFY, -1));
        if (datas == null) {
            finish();
            return;
        }
        indexView = findViewById(R.id.local_detail_index_tv);
        checkBox = findViewById(R.id.local_detail_check_cb);
        // The check box appears only when both the config and the selection are present, so toggle
        // never runs without them.
        checkBox.setVisibility(config != null && selectedDatas != null ? View.VISIBLE : View.GONE);
        ViewPager pager = findViewById(R.id.local_detail_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself, so it matches only its own view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The thumb is loaded for every item; for a LocalImage it is the file path itself.
                ImageLoader.load(container.getContext(), datas.get(position).getThumb(), imageView,
                        ImageLoader.Options.create().useDefaults());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        int position = intent.getIntExtra(KEY_POSITION, 0);
        // Position 0 is already current, so no page-change callback fires for it; calling showPage
        // directly covers the start page.
        pager.setCurrentItem(position, false);
        showPage(position);
        // The current page is read at click time, so the toggle always acts on the item being
        // shown.
        checkBox.setOnClickListener(v -> toggle(datas.get(pager.getCurrentItem())));
    }

    private void showPage(int position) {
        // Shown 1-based: position 2 of 10 items reads "3/10".
        indexView.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, datas.size()));
        // Outside pick mode there is no selection list, so the hidden box is left alone.
        if (selectedDatas != null) {
            checkBox.setChecked(indexOfSelected(datas.get(position)) >= 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Only a real finish clears the entries; on a recreation such as rotation they stay for
        // the new instance to fetch.
        if (isFinishing()) {
            ConfigRegistry.remove(getIntent().getIntExtra(KEY_DATAS_IDENTIFY, -1));
            ConfigRegistry.remove(getIntent().getIntExtra(KEY_CONFIG_IDENTIFY, -1));
            ConfigRegistry.remove(getIntent().getIntExtra(KEY_SELECT_DATAS_IDENTIFY, -1));
        }
        super.onDestroy();
    }

    private void toggle(LocalData data) {
        int index = indexOfSelected(data);
        // An item that is already selected is always removed, whatever the limit.
        if (index >= 0) {
            selectedDatas.remove(index);
        } else if (config.getMaxSelectCount() > 0 && selectedDatas.size() >= config.getMaxSelectCount()) {
            ToastUtils.showShort(String.format(Locale.getDefault(), "最多只能选择%d个", config.getMaxSelectCount()));
        } else {
            selectedDatas.add(data);
        }
        // The click has already flipped the box, so it is set back to the real state; after a
        // refused add it shows unchecked again.
        checkBox.setChecked(indexOfSelected(data) >= 0);
        // The event is posted after every click, including a refused add.
        LocalEventBus.post(new DataUpdateEvent(data));
    }

    /**
     * Linear search comparing paths, returning the first index or -1; two items with the same path
     * count as one.
     */
    private int indexOfSelected(LocalData data) {
        for (int i = 0; i < selectedDatas.size(); i++) {
            if (selectedDatas.get(i).getPath().equals(data.getPath())) {
                return i;
            }
        }
        return -1;
    }
}
