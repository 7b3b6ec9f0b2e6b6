/*
 * A grid screen that lists local pictures and videos and lets the user open them in a detail view
 * or pick some of them. Its config and lists arrive through ConfigRegistry, which hands out int
 * keys that go into the arguments bundle. On first creation they are copied into a
 * LocalListViewModel, which keeps them across rotation. setupViews then builds a LocalDataAdapter
 * that shares the view model's selected list, and it attaches the grid, the two filter check boxes
 * and the confirm button. The owning activity feeds in more rows through appendData and toggles
 * the load state. DataUpdateEvents from LocalEventBus refresh the confirm button and one row's
 * check mark.
 */
package com.melnodex.local.ui.local;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.common.ui.base.BaseFragment;
import com.melnodex.common.ui.view.GridSpacingItemDecoration;
import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.common.util.DensityUtil;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.local.R;
import com.melnodex.local.event.BaseEvent;
import com.melnodex.local.event.DataUpdateEvent;
import com.melnodex.local.event.LocalEventBus;
import com.melnodex.local.ui.detail.LocalDataDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both the adapter and the view model read the selection mode. Mode 12 follows the video-only
 * check box, 13 follows the picture-only box, and 11 is used when neither box is checked.
 */
public class LocalListFragment extends BaseFragment {
    private LocalListViewModel viewModel;

    /**
     * 列表
     */
    private RecyclerView listRecyclerView;

    /**
     * 本地数据提示
     */
    private View emptyPromptLayout;

    /**
     * 本地数据提示
     */
    private TextView emptyPromptText;

    /**
     * 底部布局
     */
    private RelativeLayout bottomLayout;

    /**
     * 只看视频选择框
     */
    private AppCompatCheckBox justLookAtVideoCheckBox;

    /**
     * 只看图片选择框
     */
    private AppCompatCheckBox justLookAtPicCheckBox;

    /**
     * 确定
     */
    private TextView confirmTextView;

    /**
     * 适配器
     */
    private LocalDataAdapter adapter;


    private static final int SPAN_COUNT = 3;
    private static final String KEY_FOLDER_PATH = "key_folder_path";
    private static final String KEY_JUST_LOOK_AT_ONE_DATA = "key_just_look_at_one_data";

    private static final String KEY_TAG = "key_tag";

    private static final String KEY_CONFIG_IDENTIFY = "key_config_identify";
    private static final String KEY_DATAS_IDENTIFY = "key_datas_identify";
    private static final String KEY_SELECT_DATAS_IDENTIFY = "key_select_datas_identify";
    /**
     * Set by newInstance and the load-state methods. On first creation it is passed to the view
     * model's initialize as the selectable flag. It is a plain field rather than a bundle entry.
     */
    private boolean loading;


    private class ItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Callback method to be invoked when an item in this AdapterView has
         * been clicked.
         * <p>
         * Implementers can call getItemAtPosition(position) if they need
         * to access the data associated with the selected item.
         *
         * @param parent   The AdapterView where the click happened.
         * @param view     The view within the AdapterView that was clicked (this
         *                 will be a view provided by the adapter)
         * @param position The position of the view in the adapter.
         * @param id       The row id of the item that was clicked.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks can arrive before the view model or adapter is ready. They can also arrive
            // after onCleared has nulled the lists; such clicks are ignored.
            if (viewModel == null || viewModel.getDatas() == null || adapter == null) {
                return;
            }

            // In view type 0 a click only opens the detail screen without selection. In view type
            // 1 it either selects the item at once or opens the detail screen with the config and
            // the shared selected list.
            switch (viewModel.getConfig().getViewType()) {
                case 0:
                    // 这种方式只看图片或只看视频相当于是筛选了数据
                    List<LiveData<LocalData>> localData = getSelectionMode() == 12
                            && adapter.getVideoItems() != null ? adapter.getVideoItems() :
                            getSelectionMode() == 13 && adapter.getPicItems() != null ?
                                    adapter.getPicItems() :
                                    viewModel.getDatas();

                    // Entries whose LiveData holds no value are dropped before the list is handed
                    // on.
                    List<LocalData> localDataList = new ArrayList<>();
                    for (LiveData<LocalData> liveData : localData) {
                        if (liveData.getValue() != null) {
                            localDataList.add(liveData.getValue());
                        }
                    }
                    LocalDataDetailActivity.start(activity, position, localDataList, null, null);
                    break;
                case 1:
                    // 这种方式只看图片或只看视频相当于是筛选了数据
                    List<LiveData<LocalData>> localData1;
                    // The position refers to the list the grid is showing. So the same filtered
                    // list is chosen here as the adapter uses for modes 12 and 13. The full list
                    // is used when the adapter has no filtered list.
                    if (getSelectionMode() == 12 && adapter.getVideoItems() != null) {
                        localData1 = adapter.getVideoItems();
                    } else if (getSelectionMode() == 13 && adapter.getPicItems() != null) {
                        localData1 = adapter.getPicItems();
                    } else {
                        localData1 = viewModel.getDatas();
                    }

                    // 只能选择一项时直接选中并确定
                    if (viewModel.getConfig().getMaxSelectCount() == 1 && localData1 != null && position < localData1.size()) {
                        viewModel.getSelectedDatas().clear();
                        viewModel.getSelectedDatas().add(localData1.get(position).getValue());
                        confirmTextView.performClick();
                        return;
                    }

                    if (localData1 != null) {
                        List<LocalData> localDataList1 = new ArrayList<>();
                        for (LiveData<LocalData> liveData : localData1) {
                            if (liveData.getValue() != null) {
                                localDataList1.add(liveData.getValue());
                            }
                        }

                        LocalDataDetailActivity.start(activity, position, localDataList1, viewModel.getConfig(),
                                viewModel.getSelectedDatas());
                    }
                    break;
            }
        }
    }

    private class SelectionChangeListener implements LocalDataAdapter.OnSelectionChangeListener {

        @Override
        public void onSelectionChanged(int position) {
            // Fired by the adapter after a check-box toggle. It only updates the button text,
            // because the adapter has already changed the shared selected list.
            if (confirmTextView != null
                    && viewModel != null && viewModel.getSelectedDatas() != null) {
                updateConfirmButton();
            }
        }
    }


    /**
     * 更新确定按钮
     */
    private void updateConfirmButton() {
        // The count is shown only when a positive limit exists. For example, 2 selected with a
        // limit of 9 gives "完成(2/9)". A limit of 0 or less leaves the plain label, and an empty
        // selection disables the button.
        if (viewModel.getSelectedDatas().size() == 0) {
            confirmTextView.setEnabled(false);
            confirmTextView.setText("完成");
        } else {
            confirmTextView.setEnabled(true);
            if (viewModel.getConfig().getMaxSelectCount() > 0) {
                confirmTextView.setText(String.format(Locale.getDefault(), "完成(%d/%d)",
                        viewModel.getSelectedDatas().size(), viewModel.getConfig().getMaxSelectCount()));
            } else {
                confirmTextView.setText("完成");
            }
        }
    }

    /**
     * 刷新所有 item 的选中状态
     */
    public void refreshItems() {
        if (adapter != null) {
            // The payload lets the adapter rebind only each item's check state instead of the
            // whole cell.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "payloads_notify_check");
        }

        // The button is only touched once the view exists and the view model holds its config and
        // selection.
        if (viewModel != null
                && viewModel.getSelectedDatas() != null && confirmTextView != null && viewModel.getConfig() != null) {
            updateConfirmButton();
        }
    }

    /**
     * 配置相应的控件
     */
    private void setupViews() {
        // 设置确定按钮的背景
        confirmTextView.setBackgroundColor(viewModel.getConfig().getBackgroundColor());

        // 先隐藏底部布局
        bottomLayout.setVisibility(View.GONE);


        // 根据不同的显示模式设置不同的适配器
        switch (viewModel.getConfig().getViewType()) {
            // View type 0 builds the adapter with false and hides confirm. View type 1 builds it
            // with true and shows the selection count.
            case 0:
                adapter = new LocalDataAdapter(activity, this, false, viewModel.getSelectedDatas(),
                        viewModel.getConfig().getMaxSelectCount(), viewModel.getConfig().getDataType());
                confirmTextView.setVisibility(View.GONE);
                break;
            case 1:
                adapter = new LocalDataAdapter(activity, this, true, viewModel.getSelectedDatas(),
                        viewModel.getConfig().getMaxSelectCount(), viewModel.getConfig().getDataType());

                // 如果开启了仅选择一项的话不显示底部按钮
                updateConfirmButton();
                // A one-item pick confirms on tap, so the button and bar are hidden.
                if (viewModel.getConfig().getMaxSelectCount() == 1) {
                    bottomLayout.setVisibility(View.GONE);
                    confirmTextView.setVisibility(View.GONE);
                } else {
                    confirmTextView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

        // 根据选择数据类型设置不同的可选样式
        switch (viewModel.getConfig().getDataType()) {
            // The data-type switch runs after the view-type switch. Type 3 therefore shows the
            // bottom bar and both filter boxes even when the view-type branch had hidden the bar.
            // Types 1 and 2 hide both boxes.
            case 1:
                emptyPromptText.setText("没有找到本地视频");
                justLookAtVideoCheckBox.setVisibility(View.GONE);
                justLookAtPicCheckBox.setVisibility(View.GONE);
                break;
            case 2:
                emptyPromptText.setText("没有找到本地图片");
                justLookAtVideoCheckBox.setVisibility(View.GONE);
                justLookAtPicCheckBox.setVisibility(View.GONE);
                break;
            case 3:
                emptyPromptText.setText("没有找到本地图片和视频");
                justLookAtVideoCheckBox.setVisibility(View.VISIBLE);
                justLookAtPicCheckBox.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
        }

        // The empty prompt is shown only once loading has marked the list selectable. This keeps
        // an empty list from showing the prompt while data is still arriving.
        if (viewModel.isSelectable()) {
            emptyPromptLayout.setVisibility(viewModel.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            emptyPromptLayout.setVisibility(View.GONE);
        }
        // These calls run before the listeners below are attached, so restoring the boxes does not
        // fire a mode change.
        justLookAtVideoCheckBox.setChecked(viewModel.getSelectionMode() == 12);
        justLookAtPicCheckBox.setChecked(viewModel.getSelectionMode() == 13);

        // 设置显示模式
        adapter.setMode(viewModel.getSelectionMode());
        // The adapter receives the view model's list. appendData later extends both the view
        // model's list and the adapter's own copy.
        adapter.setData(viewModel.getDatas());
        adapter.setOnItemClickListener(new ItemClickListener());
        adapter.setOnSelectionChangeListener(new SelectionChangeListener());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, SPAN_COUNT);
        listRecyclerView.setLayoutManager(gridLayoutManager);
        listRecyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtil.dpToPx(1.0F), DensityUtil.dpToPx(1.0F)));
        listRecyclerView.setAdapter(adapter);

        justLookAtVideoCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (justLookAtVideoCheckBox == null || justLookAtPicCheckBox == null) {
                return;
            }
            // Checking this box unchecks the picture box, which fires that box's listener with
            // false. Because this box is by then checked, that listener does not fall back to mode
            // 11. Only when both boxes end up unchecked does the mode return to 11.
            if (isChecked) {
                justLookAtPicCheckBox.setChecked(false);
                viewModel.setSelectionMode(12);
                adapter.setMode(viewModel.getSelectionMode());
            }
            // 两个都没被选中
            if (!isChecked && !justLookAtPicCheckBox.isChecked()) {
                viewModel.setSelectionMode(11);
                adapter.setMode(viewModel.getSelectionMode());
            }
        });

        // This mirrors the video box listener, using mode 13 and unchecking the video box.
        justLookAtPicCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (justLookAtVideoCheckBox == null || justLookAtPicCheckBox == null) {
                return;
            }
            if (isChecked) {
                justLookAtVideoCheckBox.setChecked(false);
                viewModel.setSelectionMode(13);
                adapter.setMode(viewModel.getSelectionMode());
            }
            // 两个都没被选中
            if (!isChecked && !justLookAtVideoCheckBox.isChecked()) {
                viewModel.setSelectionMode(11);
                adapter.setMode(viewModel.getSelectionMode());
            }

        });
        // Confirming is left to the hosting activity. The button does nothing when the fragment
        // sits in another activity.
        confirmTextView.setOnClickListener(v -> {
            if (activity instanceof LocalDataActivity) {
                ((LocalDataActivity) activity).confirmSelection();
            }
        });
    }

    /**
     * 加载完成，数据为空时显示提示
     */
    void markLoadFinished() {
        // Called by the owner when loading ends. The empty prompt is shown here only if the list
        // is still empty, and from then on setupViews may show it too.
        if (viewModel != null && viewModel.getDatas() != null) {
            if (emptyPromptLayout != null) {
                emptyPromptLayout.setVisibility(viewModel.getDatas().size() == 0 ? View.VISIBLE : View.GONE);
            }
        }
        if (viewModel != null) {
            viewModel.setSelectable(true);
        }
        this.loading = true;
    }

    /**
     * This undoes markLoadFinished. The list becomes not selectable and the empty prompt is hidden
     * until the next load finishes.
     */
    public void resetLoadState() {
        if (viewModel != null) {
            viewModel.setSelectable(false);
        }
        this.loading = false;
        if (emptyPromptLayout != null) {
            emptyPromptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @return 列表视图是否已创建
     */
    public boolean isDataLoaded() {
        // This is true between onCreateView and onDestroyView, since setLoaded is flipped at those
        // two points.
        return viewModel != null && viewModel.isLoaded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider returns the same view model after a rotation. The early return keeps the
        // user's current mode and selection instead of re-reading the original arguments.
        viewModel = ViewModelProviders.of(this).get(LocalListViewModel.class);
        if (viewModel.isInitialized()) {
            return;
        }

        // The bundle holds only registry keys. A key whose object is gone yields null, and
        // initialize replaces a null with a default config or an empty list.
        LocalDataConfig config = (LocalDataConfig) ConfigRegistry.get(getArguments().getInt(KEY_CONFIG_IDENTIFY));
        List<LiveData<LocalData>> datas = (List<LiveData<LocalData>>) ConfigRegistry.get(getArguments().getInt(KEY_DATAS_IDENTIFY));
        List<LocalData> selectedDatas = (List<LocalData>) ConfigRegistry.get(getArguments().getInt(KEY_SELECT_DATAS_IDENTIFY));
        int selectionMode = getArguments().getInt(KEY_JUST_LOOK_AT_ONE_DATA);
        String folderPath = getArguments().getString(KEY_FOLDER_PATH);
        viewModel.initialize(config, datas, selectedDatas, loading, selectionMode, folderPath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration follows the view lifecycle and is paired with the unregister in
        // onDestroyView, so events only reach a fragment whose views exist.
        LocalEventBus.register(this);
        View view = inflater.inflate(R.layout.local_fragment_local_list, container, false);
        listRecyclerView = view.findViewById(R.id.list_rv);
        emptyPromptLayout = view.findViewById(R.id.empty_prompt_rl);
        emptyPromptText = view.findViewById(R.id.empty_prompt_tv);
        bottomLayout = view.findViewById(R.id.bottom_rl);
        justLookAtVideoCheckBox = view.findViewById(R.id.just_look_at_video_rb);
        justLookAtPicCheckBox = view.findViewById(R.id.just_look_at_pic_rb);
        confirmTextView = view.findViewById(R.id.confirm_tv);
        setupViews();
        // Set only after setupViews has built the adapter and list.
        viewModel.setLoaded(true);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handed-over objects go once the fragment is closed for good, not at a rotation.
        if (isRemoving() || getActivity().isFinishing()) {
            ConfigRegistry.remove(getArguments().getInt(KEY_CONFIG_IDENTIFY));
            ConfigRegistry.remove(getArguments().getInt(KEY_DATAS_IDENTIFY));
            ConfigRegistry.remove(getArguments().getInt(KEY_SELECT_DATAS_IDENTIFY));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adapter.reset runs after unregistering, so no event can touch a reset adapter. The view
        // model is marked not loaded until the next onCreateView.
        LocalEventBus.unregister(this);
        if (adapter != null) {
            adapter.reset();
        }
        viewModel.setLoaded(false);
    }

    /**
     * Events are delivered on the main thread, so views can be updated directly. Only
     * DataUpdateEvent is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof DataUpdateEvent) {
            DataUpdateEvent dataUpdateEvent = (DataUpdateEvent) event;
            if (dataUpdateEvent.data != null && confirmTextView != null
                    && viewModel != null && viewModel.getSelectedDatas() != null) {
                updateConfirmButton();

                refreshDataItem(dataUpdateEvent.data);
            }
        }
    }

    /**
     * Large objects are not parcelled. Each one is stored in ConfigRegistry, and only the int key
     * goes into the bundle. The objects are passed by reference, so the view model later shares
     * the caller's lists. The tag lets the owner find this fragment again through isTagMatch.
     */
    public static LocalListFragment newInstance(LocalDataConfig config, int justLookAtOneData, String folderPath, String tag,
                                                List<LiveData<LocalData>> datas, List<LocalData> selectedDatas, boolean loading) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_JUST_LOOK_AT_ONE_DATA, justLookAtOneData);
        bundle.putString(KEY_FOLDER_PATH, folderPath);
        bundle.putString(KEY_TAG, tag);

        bundle.putInt(KEY_CONFIG_IDENTIFY, ConfigRegistry.put(config));
        bundle.putInt(KEY_DATAS_IDENTIFY, ConfigRegistry.put(datas));
        bundle.putInt(KEY_SELECT_DATAS_IDENTIFY, ConfigRegistry.put(selectedDatas));

        LocalListFragment fragment = new LocalListFragment();
        fragment.setArguments(bundle);
        fragment.loading = loading;
        return fragment;
    }

    /**
     * This returns false when either the tag or the bundle is null. Otherwise it compares the tag
     * exactly with the one stored by newInstance.
     */
    public static boolean isTagMatch(String tag, Bundle bundle) {
        if (tag != null && bundle != null) {
            return tag.equals(bundle.getString(KEY_TAG));
        }
        return false;
    }

    /**
     * It has the same effect on selectable and loading as markLoadFinished, but leaves the empty
     * prompt as it is. The two arguments are not read.
     */
    void markLoaded(String oldFolderPath, int oldSelectionMode) {
        if (viewModel != null) {
            viewModel.setSelectable(true);
        }
        this.loading = true;
    }

    /**
     * This works like resetLoadState. The selectionMode argument is not read.
     */
    void resetLoading(int selectionMode) {
        if (viewModel != null) {
            viewModel.setSelectable(false);
        }
        this.loading = false;

        if (emptyPromptLayout != null) {
            emptyPromptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * New rows go to the end of both lists. When a folder path is set, rows whose parent directory
     * differs are dropped first. The match ignores case and includes the trailing slash, so a row
     * at "/a/B/x.jpg" is kept for the folder "/a/b/" but not for "/a/b".
     */
    void appendData(List<LiveData<LocalData>> videoLiveData, int deleteCount, int videoCount) {
        if (adapter != null && viewModel != null && viewModel.getDatas() != null && videoLiveData != null) {
            if (viewModel.getFolderPath() != null) {
                List<LiveData<LocalData>> tempList = new ArrayList<>();
                for (LiveData<LocalData> liveData : videoLiveData) {
                    LocalData localData = liveData.getValue();
                    if (localData == null) {
                        continue;
                    }
                    String parentPath = getParentPath(localData);
                    if (parentPath != null && parentPath.equalsIgnoreCase(viewModel.getFolderPath())) {
                        tempList.add(liveData);
                    }
                }
                videoLiveData = tempList;
            }

            // The view model's list and the adapter (which keeps its own copy) are both extended so
            // positions stay in step; with a filter set, the new rows are not one range.
            viewModel.getDatas().addAll(videoLiveData);
            adapter.addItems(videoLiveData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Before onCreate there is no view model, and 11 is returned then.
     */
    public int getSelectionMode() {
        if (viewModel == null) {
            return 11;
        }
        return viewModel.getSelectionMode();
    }

    /**
     * Setting the boxes here fires their listeners once setupViews has attached them. Those
     * listeners set the same mode again, so the two stay in agreement.
     */
    public void setSelectionMode(int selectionMode) {
        viewModel.setSelectionMode(selectionMode);
        if (adapter != null) {
            adapter.setMode(viewModel.getSelectionMode());
        }
        if (justLookAtVideoCheckBox != null && viewModel != null) {
            justLookAtVideoCheckBox.setChecked(viewModel.getSelectionMode() == 12);
        }
        if (justLookAtPicCheckBox != null && viewModel != null) {
            justLookAtPicCheckBox.setChecked(viewModel.getSelectionMode() == 13);
        }
    }

    /**
     * 刷新相应的 Item
     */
    private void refreshDataItem(LocalData data) {
        // Only view type 1 shows check marks, so type 0 has nothing to refresh.
        switch (viewModel.getConfig().getViewType()) {

            case 0:
                break;
            case 1:
                List<LiveData<LocalData>> localData;
                if (getSelectionMode() == 12 && adapter.getVideoItems() != null) {
                    localData = adapter.getVideoItems();
                } else if (getSelectionMode() == 13 && adapter.getPicItems() != null) {
                    localData = adapter.getPicItems();
                } else {
                    localData = viewModel.getDatas();
                }
                if (localData != null) {
                    for (int j = 0; j < localData.size(); j++) {
                        // Rows are matched by reference, so the event must carry the same
                        // LocalData instance that sits in the list. The index j is the row's
                        // position in the list shown for the current mode, which is what the
                        // adapter uses.
                        if (localData.get(j).getValue() == data) {
                            adapter.notifyItemChanged(j, "payloads_notify_check");
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * This returns the path up to and including its last slash. For example, "/sdcard/DCIM/a.mp4"
     * gives "/sdcard/DCIM/". It returns null when the data is null, the path is empty, or the path
     * contains no slash.
     */
    private String getParentPath(LocalData data) {
        if (null == data) {
            return null;
        }
        String path = data.getPath();
        if (StringUtils2.isEmpty(path)) {
            return null;
        }
        int i = path.lastIndexOf("/");
        if (i < 0) {
            return null;
        }
        return path.substring(0, i + 1);
    }
}
