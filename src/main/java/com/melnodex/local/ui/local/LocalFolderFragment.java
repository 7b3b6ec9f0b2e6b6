/*
 * Shows local media grouped by parent folder. The hosting activity feeds scanned items into
 * addToFolders, which files each one under its directory path in the view model's map and appends
 * new paths to the ordered key list that the adapter reads. A row click turns its position into a
 * key and hands that folder's list to LocalDataActivity, retrying while the map does not exist
 * yet. The config travels as an integer id in ConfigRegistry, is read once in onCreate and is
 * removed on final destruction. A visible flag, mirrored into the view model, decides whether the
 * empty prompt may show.
 */
package com.melnodex.local.ui.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.common.ui.base.BaseFragment;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件夹列表页面
 */
public class LocalFolderFragment extends BaseFragment {
    private LocalFolderViewModel viewModel = null;//viewmodel，文件夹列表下各vh的数据，都从这里来
    private LocalFolderAdapter adapter;

    private static final String KEY_TAG = "key_tag";
    private static final String KEY_CONFIG_IDENTIFY = "key_config_identify";
    /**
     * Set by newInstance, not stored in the arguments, so a fragment recreated by the system
     * starts with false; an already initialized view model keeps its own value.
     */
    private boolean visible = false;//是否是选中状态
    private View emptyView;//空数据提示，不显示时就是gone状态

    /**
     * The config is stored in ConfigRegistry and only its integer id goes into the arguments; the
     * tag lets matchesTag recognise this fragment later.
     */
    public static LocalFolderFragment newInstance(LocalDataConfig config, String tag, boolean isDefaultVisible) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TAG, tag);
        bundle.putInt(KEY_CONFIG_IDENTIFY, ConfigRegistry.put(config));
        LocalFolderFragment fragment = new LocalFolderFragment();
        fragment.setArguments(bundle);
        fragment.visible = isDefaultVisible;
        return fragment;
    }

    /**
     * 打开文件夹：把key和对应的数据交给activity显示
     * 文件夹数据还没有初始化时，延迟再试
     *
     * @param folderPath 从folderKeys里面拿出来的key
     */
    private void openFolder(String folderPath) {
        // The key is looked up in the live map and that same list object is passed to the
        // activity; an unknown key does nothing.
        if (viewModel.getFolders() != null) {
            ArrayList<LiveData<LocalData>> data = viewModel.getFolders().get(folderPath);
            if (data != null) {
                ((LocalDataActivity) activity).showFolder(folderPath, data);
            }
        } else {//文件夹数据还没有初始化，延迟再试
            // The retry repeats every 100 ms on the main thread for as long as the map stays null.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (viewModel.getFolders() != null) {
                    ArrayList<LiveData<LocalData>> data = viewModel.getFolders().get(folderPath);
                    if (data != null) {
                        ((LocalDataActivity) activity).showFolder(folderPath, data);
                    }
                } else {
                    openFolder(folderPath);//仍然没有数据，继续延迟重试
                }
            }, 100);
        }
    }

    /**
     * 页面显示：标记为可见，并按文件夹数量显示空数据提示
     */
    void onShow() {
        if (viewModel != null) {
            viewModel.setVisible(true);
        }
        visible = true;
        // The empty prompt is refreshed only once the folder map exists, and it is shown when the
        // map holds no folders.
        if (viewModel != null && viewModel.getFolders() != null) {
            if (emptyView != null) {
                emptyView.setVisibility(viewModel.getFolders().size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void onHide() {
        if (viewModel != null) {
            viewModel.setVisible(false);
        }
        visible = false;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(LocalFolderViewModel.class);
        if (!viewModel.isInitialized()) {
            // Runs only when the view model is new, so a retained view model keeps its folders
            // across recreation.
            LocalDataConfig config = (LocalDataConfig) ConfigRegistry.get(getArguments().getInt(KEY_CONFIG_IDENTIFY));
            viewModel.init(config, visible);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_fragment_local_folder, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list_rv);
        emptyView = view.findViewById(R.id.empty_prompt_rl);
        TextView promptView = view.findViewById(R.id.empty_prompt_tv);
        //本地类型 1：视频，2：图片，3：图片和视频
        switch (viewModel.getConfig().getDataType()) {
            case 1:
                promptView.setText("没有找到本地视频");
                break;
            case 2:
                promptView.setText("没有找到本地图片");
                break;
            case 3:
                promptView.setText("没有找到本地图片和视频");
                break;
        }
        // The map is read here without a null check, relying on init in onCreate having created
        // it.
        if (viewModel.getVisible()) {
            emptyView.setVisibility(viewModel.getFolders().size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The adapter gets the view model's own key list and map, so addToFolders changes them
        // directly and then only has to notify the adapter.
        adapter = new LocalFolderAdapter(activity, viewModel.getFolderKeys(), viewModel.getFolders());
        adapter.setOnItemClickListener((parent, view1, position, id) -> {
            if (viewModel.getFolderKeys() == null || viewModel.getFolders() == null) {
                return;
            }
            // The row position is used as an index into folderKeys, whose order is the order in
            // which folders were first found.
            String key = viewModel.getFolderKeys().get(position);
            openFolder(key);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // isViewAttached reads this flag; it is cleared in onDestroyView while the view model
        // lives on.
        viewModel.setViewAttached(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The config goes once the fragment is closed for good, not at a rotation.
        if (isRemoving() || getActivity().isFinishing()) {
            ConfigRegistry.remove(getArguments().getInt(KEY_CONFIG_IDENTIFY));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model survives view destruction, so its folders are reused by the next
        // onCreateView.
        viewModel.setViewAttached(false);
    }

    public static boolean matchesTag(String tag, Bundle data) {
        // A null tag or a null bundle gives false; otherwise the tag must equal the one stored by
        // newInstance.
        if (tag == null || data == null) {
            return false;
        }

        String target = data.getString(KEY_TAG);
        return tag.equals(target);
    }

    public boolean isViewAttached() {
        return viewModel != null && viewModel.isViewAttached();
    }

    /**
     * 页面不再选中：标记为不可见，并隐藏空数据提示
     */
    void onPageUnselected(int itemPosition) {
        // Has the same effect as onHide.
        if (viewModel != null) {
            viewModel.setVisible(false);
        }

        visible = false;

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 把数据添加进文件夹列表
     */
    void addToFolders(List<LiveData<LocalData>> items, int lastType, int curType) {
        // Items that arrive before the view and view model are ready are dropped, not queued.
        if (viewModel == null || viewModel.getFolders() == null || viewModel.getFolderKeys() == null
                || adapter == null || items == null) {
            return;
        }
        int newItemCount = 0;
        boolean hasChange = false;
        for (LiveData<LocalData> item : items) {
            LocalData localData = item.getValue();
            if (localData == null) {
                continue;
            }
            String path = localData.getPath();
            if (StringUtils2.isEmpty(path)) {
                continue;
            }
            // The folder key keeps the trailing slash: "/sdcard/DCIM/a.jpg" has its last slash at
            // index 12, giving "/sdcard/DCIM/". Items with no value, an empty path or no slash are
            // skipped.
            int index = path.lastIndexOf("/");
            if (index < 0) {
                continue;
            }

            String folderPath = path.substring(0, index + 1);
            ArrayList<LiveData<LocalData>> data = viewModel.getFolders().get(folderPath);
            if (data == null) {//新建了一个相册文件夹
                //此处直接监听livedata变化
                data = new ArrayList<>();
                data.add(item);
                // Only the first item of each new folder is observed, with this fragment as
                // lifecycle owner; any non-null change refreshes every row with the data-changed
                // payload.
                item.observe(this, localData1 -> {
                    if (localData1 == null || adapter == null) {
                        return;
                    }
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "payloads_data_changed");
                });
                viewModel.getFolders().put(folderPath, data);
                viewModel.getFolderKeys().add(folderPath);
                newItemCount++;
            } else {//本文件夹已存在，直接添加
                data.add(item);
                hasChange = true;
            }
        }
        if (newItemCount > 0) {
            // New keys were appended at the end, so the inserted range is the last newItemCount
            // rows; with 5 rows and 2 new folders it starts at position 3.
            adapter.notifyItemRangeInserted(adapter.getItemCount() - newItemCount, newItemCount);
        }

        if (hasChange) {
            // Items added to existing folders change those folders' counts, so every row is
            // refreshed with the count payload.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "payloads_notify_count");
        }
    }

    /**
     * 页面被选中：标记为可见
     */
    void onPageSelected(String curPageTag, int lastPosition) {
        // Unlike onShow, this does not update the empty prompt.
        if (viewModel != null) {
            viewModel.setVisible(true);
        }
        visible = true;
    }

}
