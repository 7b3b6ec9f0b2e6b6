/*
 * Runs a two-page picker (a grid of every scanned item and a folder page) fed by a background
 * media scan that the view model starts once the pages have laid out. Each scanned batch goes to
 * the main grid, to an open folder grid if there is one, and to the folder page. The folder page
 * only takes batches while its view is attached, so batches that arrive earlier wait in
 * pendingFolderItems. Every grid shares one selectedDatas list, so a check made in a folder grid
 * also shows in the main grid. The config travels through ConfigRegistry by an integer key, and it
 * is removed from the registry when the activity finishes.
 */
package com.melnodex.local.ui.local;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.common.ui.base.BaseActivity;
import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker: a grid of all scanned items and a list of their folders; a folder opens as a grid
 * on top. Browse mode (view type 0) only previews; pick mode (1) returns the selection to the
 * config's result listener, which on cancel gets the items the picker was opened with.
 */
public class LocalDataActivity extends BaseActivity {
    /**
     * Intent extra that holds the ConfigRegistry key rather than the config itself; -1 is read
     * back when the extra is absent.
     */
    private static final String KEY_CONFIG_IDENTIFY = "key_config_identify";
    /**
     * Fragment tags: TAG_LIST and TAG_FOLDER identify the two pager pages, and TAG_FOLDER_LIST
     * identifies the folder grid added over them, which findFolderList finds by this tag.
     */
    private static final String TAG_LIST = "tag_list";
    private static final String TAG_FOLDER = "tag_folder";
    private static final String TAG_FOLDER_LIST = "tag_folder_list";

    private LocalDataViewModel viewModel;
    private LocalDataConfig config;
    /**
     * Passed by reference into the main grid when it is created, so batches added here before the
     * grid loads become part of its first data.
     */
    private final List<LiveData<LocalData>> datas = new ArrayList<>();
    /**
     * Scanned items not yet handed to the folder page, because its view did not exist yet.
     */
    private final List<LiveData<LocalData>> pendingFolderItems = new ArrayList<>();
    /**
     * Working selection, copied from the config so that ticking items never edits the config's own
     * list; every grid gets this same list object.
     */
    private List<LocalData> selectedDatas;
    private LocalListFragment listFragment;
    private LocalFolderFragment folderFragment;
    private ViewPager pager;
    private TextView titleView;
    /**
     * Set by confirmSelection so that onDestroy does not also report the original items.
     */
    private boolean confirmed = false;

    /**
     * Only an integer key goes into the intent. NEW_TASK is added for a non-Activity context,
     * because starting an activity from such a context needs it.
     */
    public static void start(Context context, LocalDataConfig config) {
        Intent intent = new Intent(context, LocalDataActivity.class);
        intent.putExtra(KEY_CONFIG_IDENTIFY, ConfigRegistry.put(config));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_activity_local_data);
        viewModel = ViewModelProviders.of(this).get(LocalDataViewModel.class);
        viewModel.init((LocalDataConfig) ConfigRegistry.get(getIntent().getIntExtra(KEY_CONFIG_IDENTIFY, -1)));
        config = viewModel.getConfig();
        // A copy, so onDestroy can still hand back the untouched original list when the picker is
        // cancelled.
        selectedDatas = new ArrayList<>(config.getLocalDataList());

        titleView = findViewById(R.id.local_title_tv);
        titleView.setText(viewModel.getCurrentTitle());
        findViewById(R.id.local_back_iv).setOnClickListener(v -> onBackPressed());

        // 11 is the adapter's show-all mode, and null stands where showFolder passes a folder
        // path. The last argument is false here, while showFolder passes whether scanning has
        // ended.
        listFragment = LocalListFragment.newInstance(config, 11, null, TAG_LIST, datas, selectedDatas, false);
        folderFragment = LocalFolderFragment.newInstance(config, TAG_FOLDER, false);
        pager = findViewById(R.id.local_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? listFragment : folderFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation the FragmentManager hands back restored page fragments without
                // calling getItem. The fields are replaced with the instances really shown;
                // otherwise they would point at the detached fragments built above.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    listFragment = (LocalListFragment) fragment;
                } else {
                    folderFragment = (LocalFolderFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Tab labels are read by position, so getTabNames needs at least two entries.
                return viewModel.getTabNames()[position];
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The folder page is told it was selected, but it only shows its content now if
                // scanning is over; otherwise onScanFinished calls onShow while the pager is still
                // on page 1.
                if (position == 1) {
                    folderFragment.onPageSelected(TAG_FOLDER, 0);
                    if (!viewModel.isScanning()) {
                        folderFragment.onShow();
                    }
                } else {
                    folderFragment.onPageUnselected(position);
                }
            }
        });
        ((TabLayout) findViewById(R.id.local_tab_layout)).setupWithViewPager(pager);

        viewModel.setScanListener(new ScanLocalDataTask.ScanListener() {
            @Override
            public void onScanned(int type, List<LiveData<LocalData>> items) {
                // The previous type is read before setScanState overwrites it, so the folder page
                // gets both types. For example, the first image batch after the videos passes
                // lastType 1 and type 2.
                int lastType = viewModel.getScanType();
                viewModel.setScanState(type, viewModel.getTitle());
                // Until the list's view exists, its view model holds this same list.
                if (listFragment.isDataLoaded()) {
                    // Once the grid has loaded, batches are appended to it directly; before that
                    // they only grow datas.
                    listFragment.appendData(items, 0, items.size());
                } else {
                    datas.addAll(items);
                }
                // An open folder grid gets every batch too; this is null when no folder grid is on
                // the back stack.
                LocalListFragment folderList = findFolderList();
                if (folderList != null) {
                    folderList.appendData(items, 0, items.size());
                }
                // Batches are queued first, handed over as a copy and then cleared. None is lost
                // while the folder page has no view, and none is delivered twice.
                pendingFolderItems.addAll(items);
                if (folderFragment.isViewAttached()) {
                    folderFragment.addToFolders(new ArrayList<>(pendingFolderItems), lastType, type);
                    pendingFolderItems.clear();
                }
            }

            @Override
            public void onScanFinished() {
                // Flushes batches queued while the folder page had no view; both type arguments
                // are the last scanned type, since no type change is pending.
                if (folderFragment.isViewAttached() && !pendingFolderItems.isEmpty()) {
                    folderFragment.addToFolders(new ArrayList<>(pendingFolderItems), viewModel.getScanType(),
                            viewModel.getScanType());
                    pendingFolderItems.clear();
                }
                listFragment.markLoadFinished();
                LocalListFragment folderList = findFolderList();
                if (folderList != null) {
                    folderList.markLoadFinished();
                }
                // If the folder page is not current, onPageSelected shows it later, because by
                // then scanning has ended.
                if (pager.getCurrentItem() == 1) {
                    folderFragment.onShow();
                }
            }
        });
        // After the pages have their views.
        pager.post(() -> viewModel.startScan());
    }

    /**
     * Walks the FragmentManager's fragments for a LocalListFragment whose arguments carry
     * TAG_FOLDER_LIST; returns null if no folder grid is open.
     */
    private LocalListFragment findFolderList() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocalListFragment && LocalListFragment.isTagMatch(TAG_FOLDER_LIST, fragment.getArguments())) {
                return (LocalListFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Opens one folder's items as a grid on top of the pages; back closes it.
     */
    void showFolder(String folderPath, ArrayList<LiveData<LocalData>> items) {
        // The folder grid takes the main grid's selection mode and the shared selectedDatas. The
        // items are copied so that later appends do not change the caller's list, and the last
        // argument is true only once scanning has ended.
        LocalListFragment fragment = LocalListFragment.newInstance(config, listFragment.getSelectionMode(), folderPath,
                TAG_FOLDER_LIST, new ArrayList<>(items), selectedDatas, !viewModel.isScanning());
        // Added on the back stack over the pager, so the back button closes the folder grid before
        // it leaves the picker.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.local_folder_container, fragment, TAG_FOLDER_LIST)
                .addToBackStack(TAG_FOLDER_LIST)
                .commit();
    }

    /**
     * Hands the selection to the config's result listener and closes the picker.
     */
    void confirmSelection() {
        confirmed = true;
        // With no listener the selection is simply dropped, and the picker still closes.
        if (config.getResultListener() != null) {
            config.getResultListener().onSelect(config, new ArrayList<>(selectedDatas));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.setForeground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.setForeground(false);
    }

    @Override
    protected void onDestroy() {
        // Leaving without confirming (back button or back arrow) reports the config's original
        // list, so the caller sees its selection unchanged. isFinishing leaves out destruction for
        // a configuration change.
        if (isFinishing() && !confirmed && config.getResultListener() != null) {
            config.getResultListener().onSelect(config, config.getLocalDataList());
        }
        // The registry entry survives recreation, because the new instance reads it back by the
        // same key; it is removed only when the activity really finishes.
        if (isFinishing()) {
            ConfigRegistry.remove(getIntent().getIntExtra(KEY_CONFIG_IDENTIFY, -1));
        }
        super.onDestroy();
    }
}
