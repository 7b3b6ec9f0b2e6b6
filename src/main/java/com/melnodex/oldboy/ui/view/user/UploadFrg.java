/*
 * Lets the user pick up to UPLOAD_MAX_SIZE images or videos, choose tags and a description, and
 * send them as one post. Media arrive either through newInstance, parked in ConfigRegistry under
 * an int key kept in the arguments, or from the local picker, whose result listener feeds
 * localDataAdapter. Submitting runs a VideoThumbnailGenerateThread over localDatas; its
 * ThumbnailCallback swaps in videos that carry their thumbnails, then hands the list to
 * MediaUploader, whose callback posts the description and tags synchronously. The uploading flag,
 * shared by the click handlers, goBack and the result methods, blocks edits during an upload and
 * decides which exit confirmation goBack shows.
 */
package com.melnodex.oldboy.ui.view.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melnodex.common.util.ToastUtils;
import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.componentbase.local.LocalComponent;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.local.model.LocalVideo;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.duonewslib.util.StringUtils2;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.dialog.DDAlertDialog;
import com.melnodex.oldboy.dialog.UploadProgressDialog;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.ResetEvent;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.MediaUploader;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.adapter.UploadLocalDataAdapter;
import com.melnodex.oldboy.ui.adapter.UploadTagAdapter;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.controller.VideoThumbnailGenerateThread;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.ClickListenerSpan;
import com.melnodex.oldboy.utils.ServerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.melnodex.common.util.ConvertUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 上传内容页面
 */

public class UploadFrg extends BaseTitleFrg {
    private static final String TAG = "UploadFrg";
    /**
     * Passed to the picker as maxCount, so a post holds at most nine items.
     */
    public static final int UPLOAD_MAX_SIZE = 9;
    /**
     * One cache directory shared by the picker and the thumbnail thread, resolved once when the
     * class loads.
     */
    public static final String UPLOAD_CACHE_DIR = StoragePaths.getDirectory(3);
    private static final String KEY_LOCAL_DATAS_IDENTIFY = "key_local_datas_identify";

    private EditText descEditText;
    private TextView tagTextView;
    private TextView submitView;
    private RecyclerView tagRecyclerView;
    private RecyclerView picRecyclerView;
    private View contentView;
    //是否要初始化默认图片
    private boolean needInit = true;
    /**
     * Set when the first picker result is empty while the fragment is not resumed; onResume then
     * calls goBack, so the close waits until the screen is active again.
     */
    private boolean pendingFinish = false;

    /**
     * True until the first picker result with data arrives, or cleared at view creation when media
     * already exist; an empty picker result while it is true closes the screen.
     */
    private boolean firstLoad = true;

    /**
     * Set once the upload succeeds; goBack reads it.
     */
    private boolean uploadDone = false;

    /**
     * 已经选中的图片信息
     */
    private List<LocalData> localDatas = null;
    /**
     * 已经选中的标签
     */
    private ArrayList<String> tagNames = null;

    UploadTagAdapter tagAdapter;
    private ItemTouchHelper tagTouchHelper;

    UploadLocalDataAdapter localDataAdapter;
    ItemTouchHelper picTouchHelper;

    /**
     * True from startUpload until a success, an upload error or an item failure; while it is set,
     * item clicks are refused and goBack asks before leaving.
     */
    boolean uploading = false;
    private UploadProgressDialog progressDialog;

    public static UploadFrg newInstance() {
        return newInstance(null);
    }

    /**
     * Instead of putting the list itself in the Bundle, it is stored in ConfigRegistry and only
     * the returned int key goes into the arguments; onDestroy removes that entry when the fragment
     * really goes away. The no-argument overload stores null the same way.
     */
    public static UploadFrg newInstance(List<LocalData> localDatas) {
        Bundle args = new Bundle();
        args.putInt(KEY_LOCAL_DATAS_IDENTIFY,
                ConfigRegistry.put(localDatas));
        UploadFrg fragment = new UploadFrg();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onViewInit(View rootView) {
        // The lists are created only when null, so lists that survive a view rebuild are reused
        // rather than replaced.
        if (localDatas == null) {
            localDatas = new ArrayList<>();
        }

        if (tagNames == null) {
            tagNames = new ArrayList<>();
        }

        // A rebuilt view starts with no upload running.
        uploading = false;

        Bundle bundle = getArguments();
        int identify = bundle.getInt(KEY_LOCAL_DATAS_IDENTIFY);
        @SuppressWarnings("unchecked")
        List<LocalData> params = (List<LocalData>) ConfigRegistry.get(identify);
        if (params != null) {
            localDatas.addAll(params);
        }

        // size() is called directly on the saved tags, so getUploadTags must not return null here.
        List<String> uploadTags = AppPrefs.getUploadTags();
        if (uploadTags.size() > 0) {
            tagNames.addAll(uploadTags);
        }
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View view = getInflater().inflate(R.layout.fragment_upload, container, false);
        contentView = view.findViewById(R.id.content_view);
        descEditText = (EditText) view.findViewById(R.id.desc_et);
        tagTextView = (TextView) view.findViewById(R.id.tag_tv);
        tagRecyclerView = (RecyclerView) view.findViewById(R.id.select_tag_rv);
        picRecyclerView = (RecyclerView) view.findViewById(R.id.pic_rv);
        submitView = (TextView) view.findViewById(R.id.submit_tv);
        //提示修改
        String hint = ConvertUtil.toStringOr(ServerConfig.getInstance().getConfig("upload_desc_hint_text"), "");
        if (!StringUtils2.isEmpty(hint)) {
            descEditText.setHint(hint);
        }
        //初始化标签的布局
        tagRecyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 5));
        tagAdapter = new UploadTagAdapter(getHostActivity(), tagNames, 0);
        // Called once here so the tag line is filled before any selection changes, then again by
        // the adapter listener on every change.
        updateTagText();
        tagAdapter.setListener(this::updateTagText);
        tagTouchHelper = new ItemTouchHelper(new UploadDragCallback(this, tagAdapter));
        tagTouchHelper.attachToRecyclerView(tagRecyclerView);
        tagRecyclerView.setAdapter(tagAdapter);
        //选中的图片布局
        picRecyclerView.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        picRecyclerView.addItemDecoration(new UploadItemDecoration(this));
        localDataAdapter = new UploadLocalDataAdapter(localDatas);
        // Tapping a thumbnail opens the preview at that position within the whole localDatas list.
        localDataAdapter.setOnItemClickListener((adapter, view1, position) -> {
            sendViewMessage(1, descEditText);
            LocalComponent.Ins.service().preview(getHostActivity(), position, localDatas);
        });
        picTouchHelper = new ItemTouchHelper(new UploadDragCallback2(this, localDataAdapter));
        picTouchHelper.attachToRecyclerView(picRecyclerView);
        picRecyclerView.setAdapter(localDataAdapter);

        initListeners();

        // When the screen opens with nothing selected, the picker opens at once and needInit keeps
        // a later view rebuild from reopening it; with preselected media the first-load exit rule
        // is switched off.
        if (needInit && localDatas.size() <= 0) {
            openLocalPicker();
            needInit = false;
        } else {
            firstLoad = false;
        }

        initPolicyText(view);

        return view;
    }

    /**
     * 加载协议文字
     *
     * @param contentView 自定义的contentView，用于寻找控件
     */
    private void initPolicyText(View contentView) {
        TextView textView = (TextView) contentView.findViewById(R.id.policy_tv);

        String linkString = getString(R.string.protocol_right);
        String fullText = getString(R.string.upload_protocol_text, linkString);

        // The clickable span starts one character before the link text and ends one after it, so a
        // link at index 10 that is 4 characters long gets a span from 9 to 15. The link text is
        // found by indexOf in the formatted string.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(fullText);

        // 设置点击区域的范围
        spannableString.setSpan(
                new ClickListenerSpan(new ServiceLinkClickListener(this)), fullText.indexOf(linkString) - 1,
                fullText.indexOf(linkString) + linkString.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannableString);
        // A transparent highlight hides the press color LinkMovementMethod would otherwise draw
        // over the tapped span; the movement method is what lets the span receive clicks.
        textView.setHighlightColor(getResources().getColor(
                android.R.color.transparent));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 初始化监听器
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        //设定界面拦截物理按键
        if (MainActivity.Instance != null && MainActivity.Instance.controller != null) {
            // Routes the host's exit check through goBack, so a physical back press gets the same
            // confirmations; onDestroy clears it again.
            MainActivity.Instance.controller.setExitCheck(() -> {
                goBack();
                return true;
            });
        }

        localDataAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // While an upload runs, add and delete taps on items are refused with a toast.
            if (uploading) {
                ToastUtils.showShort("正在上传，不能操作！");
                return;
            }

            sendViewMessage(1, descEditText);

            int id = view.getId();
            if (id == R.id.pic_add_iv) {
                openLocalPicker();
            } else if (id == R.id.delete_iv) {
                removeLocalData(position);
            }
        });

        //隐藏删除Msg
        picRecyclerView.addOnItemTouchListener(new UploadDragStartCallback(this, picRecyclerView));
        // Returning false leaves the touch to the RecyclerView's own handling after the tag delete
        // mode is closed.
        picRecyclerView.setOnTouchListener((v, event) -> {
            sendViewMessage(1, v);
            if (tagAdapter != null) {
                tagAdapter.exitDeleteMode();
            }
            return false;
        });
        //上传
        submitView.setOnClickListener(v -> {
            sendViewMessage(1, v);
            startUpload();
        });
        //隐藏底部删除Msg
        contentView.setOnClickListener(v -> {
            sendViewMessage(1, v);
            if (tagAdapter != null) {
                tagAdapter.exitDeleteMode();
            }
        });
    }

    /**
     * Rebuilds the tag line from the adapter's selected set: tags a and b give "# a b ", and an
     * empty selection gives just "# ". Does nothing until both the text view and the adapter
     * exist.
     */
    private void updateTagText() {
        sendViewMessage(1, descEditText);
        if (tagTextView != null && tagAdapter != null) {
            Set<String> tags = tagAdapter.getSelectedTags();
            StringBuilder builder = new StringBuilder();
            builder.append("# ");
            for (String str : tags) {
                builder.append(str).append(" ");
            }

            tagTextView.setText(builder.toString());
        }
    }

    /**
     * 打开图片选择框
     */
    private void openLocalPicker() {
        // The picker is seeded with the current localDatas and capped at UPLOAD_MAX_SIZE, so
        // reopening it edits the existing selection. The size limits are built from multiples of
        // 1024, so minImageSize is 20480. Both path hooks test a path by substring against the
        // '$'-joined record written by saveLocalPaths.
        LocalComponent.Ins.service()
                .openPicker(getHostActivity(),
                        new LocalDataConfig.Builder()//
                                .themeColor(getContext().getResources().getColor(
                                        R.color.theme_color))//
                                .selectMode(1)//
                                .addMediaType(2)
                                .addMediaType(1)
                                .maxVideoSize(1000L * 1024 * 1024)//
                                .minVideoSize(500L * 1024)//
                                .minVideoDuration(5L * 1000)//
                                .maxVideoDuration(30L * 1000 * 1000)//
                                .minImageSize(20L * 1024)//
                                .maxImageSize(50L * 1024 * 1024)//
                                .minImageEdge(400L)//
                                .maxImageEdge(800L)//
                                .cacheDir(UPLOAD_CACHE_DIR)//
                                .maxCount(UPLOAD_MAX_SIZE)//
                                .selectedData(localDatas)//
                                .pathChecker(s -> AppPrefs.getUploadPath().contains(s))//
                                .pathFilter(s -> AppPrefs.getUploadPath().contains(s))//
                                .tabNames(new ArrayList<>(Arrays.asList("", "",
                                        "", "", "",
                                        "")))//
                                .resultListener((event, dataList)
                                        -> {
                                    // An empty result from the first pick closes the screen; if
                                    // the fragment is not resumed yet, pendingFinish defers the
                                    // close to onResume.
                                    if (firstLoad && dataList.size() == 0) {
                                        if (isResumed()) {
                                            goBack();
                                        } else {
                                            pendingFinish = true;
                                        }
                                        return;
                                    }
                                    // Later results, including empty ones once firstLoad is false,
                                    // replace the adapter's data.
                                    if (localDataAdapter != null) {
                                        localDataAdapter.setData(dataList);
                                        firstLoad = false;
                                    }
                                }).build());
    }

    /**
     * 移除localData
     *
     * @param position localData的序号
     */
    private void removeLocalData(int position) {
        // Positions at or past localDatas.size() are ignored.
        if (localDataAdapter != null && picRecyclerView != null
                && localDatas != null && localDatas.size() > position) {
            localDataAdapter.removeItem(position);
        }
    }

    /**
     * 上传前进行获取进度
     *
     * @param current 当前进度
     * @param total   总数
     */
    private void showProgress(int current, int total) {
        // The percentage is current * 100 / total in float, then cast down: 3 of 4 gives 75.
        // Because the division is in float, a zero total does not throw; 0 of 0 is NaN, which
        // casts to 0.
        if (submitView != null) {
            submitView.setText(String.format(Locale.getDefault(), "",
                    (int) (current * 100f / total)));
        }
        if (progressDialog != null) {
            progressDialog.setProgress((int) (current * 100f / total));
        }
    }

    private void onItemFailed(int index, LocalData localData) {
        // index is zero-based, so the first item is reported as 1.
        ToastUtils.showShort("" + (index + 1) + "个数据无法上传，请删除后重新上传");
        // Restores the submit button and clears uploading so the user can remove the item and
        // submit again.
        submitView.setText("");
        submitView.setClickable(true);
        uploading = false;
        dismissProgressDialog();
    }

    private void startUpload() {
        // Both checks run before any state changes, so a rejected submit leaves the button
        // clickable.
        if (localDatas.isEmpty()) {
            ToastUtils.showShort("您还没有选择图片哦~");
            return;
        }

        Set<String> tagSet = tagAdapter.getSelectedTags();
        if (tagSet == null || tagSet.size() == 0) {
            ToastUtils.showShort("至少选择一个标签哦~");
        } else {
            // The button is disabled and uploading is set before the thread starts, so a second
            // tap cannot start a parallel upload.
            submitView.setClickable(false);
            uploading = true;
            showProgressDialog();
            // The thread is kept in a field so goBack and onDestroy can cancel it.
            thumbnailThread = new VideoThumbnailGenerateThread(localDatas, UPLOAD_CACHE_DIR);
            thumbnailThread.setOnGenerateListener(new ThumbnailCallback());
            thumbnailThread.start();
        }
    }

    private VideoThumbnailGenerateThread thumbnailThread;

    /**
     * 自定义视频缩略图回调
     */
    class ThumbnailCallback implements VideoThumbnailGenerateThread.OnGenerateListener {
        final UploadFrg uploadFrg = UploadFrg.this;

        private ThumbnailCallback() {
        }

        @Override
        public void onProgress(int current, int total) {
            // Thumbnail generation progress drives the same percentage display as the upload.
            showProgress(current, total);
        }

        @Override
        public void onGenerateFinish(LongSparseArray<String> infos) {
            // each video uploads the thumbnail generated for it (keyed by its id)
            for (int i = 0; i < localDatas.size(); i++) {
                // Only entries with a thumbnail stored under their id are replaced, by a
                // LocalVideo that keeps every field and adds that thumbnail path; other entries
                // stay as they are.
                LocalData d = localDatas.get(i);
                String thumb = infos.get(d.getId());
                if (thumb != null) {
                    localDatas.set(i, new LocalVideo(d.getId(), d.getName(), d.getPath(), thumb, d.getSize(),
                            d.getWidth(), d.getHeight(), d.getDuration()));
                }
            }
            //开始真正的上传
            MediaUploader.getInstance().setListener(new UploadProgressListener(this));
            // The callback receives a JSON object; the description and the selected tags are added
            // as text and labels, and the whole object is then sent as a data= form body. A
            // JSONException is only logged, so the post still goes out with whatever was added.
            MediaUploader.getInstance().uploadFiles(localDatas, jsonObject -> {
                // One-element arrays let the response and error lambdas write the outcome, because
                // captured locals must be effectively final; reading the result after syncJsonPost
                // relies on those callbacks having run by then.
                final boolean[] success = new boolean[1];
                final String[] failReason = new String[1];
                String desc = (descEditText != null) ? descEditText.getText().toString() : "";
                // The tag set is copied into a list so it can become a JSONArray.
                ArrayList<String> tags = (tagAdapter != null) ? new ArrayList<>(tagAdapter.getSelectedTags()) : new ArrayList<>();
                try {
                    jsonObject.put("text", desc);
                    jsonObject.put("labels", new JSONArray(tags));
                } catch (JSONException e) {
                    DebugLog.debug(TAG, "reportToServer: " + e.getMessage());
                }

                String post = "data=" + jsonObject.toString();
                byte[] extraData = post.getBytes();
                //同步请求
                RequestFactory.stringRequest()
                        .syncJsonPost(ApiUrls.reportUpload(), extraData,
                                new JsonResponseCallback(this, success, failReason), error -> {
                                    // upload fail
                                    success[0] = false;
                                    failReason[0] = "";
                                });

                // If neither callback ran, success stays false and failReason stays null.
                return new MediaUploader.UploadResult(success[0], failReason[0]);
            });
        }

        @Override
        public void onGenerateFailed(int index, LocalData localData) {
            // A failed thumbnail aborts the whole submit and reports the item's position.
            onItemFailed(index, localData);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ConfigRegistry entry is dropped only when the fragment is removed or its activity
        // finishes; when the fragment is recreated, the same arguments key is still needed.
        if (isRemoving() || getActivity().isFinishing()) {
            ConfigRegistry.remove(getArguments().getInt(KEY_LOCAL_DATAS_IDENTIFY));
        }

        dismissProgressDialog();

        if (MainActivity.Instance != null && MainActivity.Instance.controller != null) {
            // Clearing the exit check stops the host from calling into this destroyed fragment.
            MainActivity.Instance.controller.setExitCheck(null);
        }

        progressDialog = null;

        if (tagAdapter != null) {
            tagAdapter.dismissPopup();
        }
        if (localDataAdapter != null) {
            localDataAdapter.reset();
        }

        // The listener is detached as well as the thread cancelled, so no callback reaches the
        // destroyed views.
        if (thumbnailThread != null) {
            thumbnailThread.cancel();
            thumbnailThread.setOnGenerateListener(null);
            thumbnailThread = null;
        }

        MediaUploader.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a close that the picker result asked for while the fragment was paused.
        if (pendingFinish) {
            goBack();
        }
    }

    /**
     * 隐藏进度条
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示进度条Dialog
     */
    private void showProgressDialog() {
        // The dialog is created once and reused; show is skipped if it is already visible.
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog(getHostActivity());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Sets the button label and the dialog back to zero before an upload starts, as
     * UploadStateCallback.onPreUpload does.
     */
    final void resetProgress() {
        if (submitView != null) {
            submitView.setText(String.format(Locale.getDefault(), "", 0));
        }
        if (progressDialog != null) {
            progressDialog.setProgress(0);
        }
    }

    /**
     * The uploaded paths are saved before localDatas is cleared below, since saveLocalPaths reads
     * the list. Preferences, the reset event and the analytics event are recorded even when the
     * view is gone; only the UI steps need submitView.
     */
    final void onUploadSuccess() {
        saveLocalPaths(localDatas);
        AppPrefs.setUploadLastTime(System.currentTimeMillis());
        AppPrefs.setNeedRefreshPostList(true);
        EventBusHelper.post(new ResetEvent());
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("upload_state", "success");
        UmengInit.Ins_Analytics.sendEvent("event_post_upload", paramsMap);

        if (submitView == null) {
            return;
        }

        submitView.setText("上传成功！点击返回");
        // After success the submit button becomes a back button.
        submitView.setOnClickListener(v -> goBack());
        submitView.setClickable(true);
        uploading = false;
        dismissProgressDialog();
        ToastUtils.showShort("");
        // With localDatas null and uploading cleared, goBack takes its direct exit branch with no
        // confirmation.
        localDatas = null;
        uploadDone = true;
        showReviewDialog();
    }


    /**
     * 弹出审核弹窗
     */
    private void showReviewDialog() {
        // Not cancelable, so the user must pick a button; both buttons leave the screen, and the
        // left one first opens the user's detail page when the user is logged in.
        new DDAlertDialog.Builder(getHostActivity())
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setTitle("")
                .setMessage("上传内容正在审核中，可以到个人主页中查看")
                .setLeftButton("", dialog -> {
                    if (UserManager.getInstance().isLoggedIn()) {
                        UserDetailActivity.start(getHostActivity(), UserManager.USER_DATA);
                    }
                    dialog.dismiss();
                    goBack();
                })
                .setRightButton("", dialog -> {
                    dialog.dismiss();
                    goBack();
                }).show();
    }

    /**
     * 上传出错的情况
     *
     * @param code  错误码
     * @param error 错误详情
     */
    void onUploadError(int code, Object error) {
        // Without views only the dialog is closed; no toast or analytics event is sent in that
        // case.
        if (submitView == null) {
            dismissProgressDialog();
            return;
        }

        String reason = "";
        // Code 1000 maps to a file-not-found message, 1003 uses the error's text when one is
        // given, and unknown codes get a generic retry message.
        switch (code) {
            case 1000:
                reason = "上传失败！文件未找到";
                break;
            case 1001:

                break;
            case 1002:

                break;

            case 1003:
                if (error == null) {

                } else {
                    reason = error.toString();
                }
                break;

            default:
                reason = "很抱歉，上传失败了，请稍后重试。";
                break;
        }

        ToastUtils.showShort(reason);
        submitView.setText("");
        submitView.setClickable(true);
        uploading = false;
        dismissProgressDialog();

        // 统计上传失败的情况
        HashMap<String, String> paramsMap = new HashMap<>();
        // The same reason string shown in the toast is sent with the failure event.
        paramsMap.put("fail_reason", reason);
        paramsMap.put("upload_state", "fail");
        UmengInit.Ins_Analytics.sendEvent("event_post_upload", paramsMap);
    }

    @Override
    protected void goBack() {
        if (tagAdapter != null) {
            tagAdapter.exitDeleteMode();
        }

        // There are three exits: during an upload, confirm, then cancel thumbnail work and leave;
        // with media selected, confirm and then leave; otherwise leave at once. Leaving pops the
        // fragment, and only when nothing was popped is a host other than MainActivity finished.
        if (uploading) {
            // 正在上传
            new DDAlertDialog.Builder(getHostActivity())
                    .setTitle("")
                    .setMessage("确定不上传当前选中的图片或视频吗？")
                    .setLeftButton("", dialog -> {
                        dialog.dismiss();
                        // Only thumbnail generation is cancelled here.
                        if (thumbnailThread != null) {
                            thumbnailThread.cancel();
                        }
                        if (!NavigationUtils.popFragment(getHostActivity())) {
                            if (getHostActivity() instanceof MainActivity) {

                            } else {
                                getHostActivity().finish();
                            }
                        }

                    })
                    .setRightButton("", null).show();
        } else if (localDatas != null && localDatas.size() > 0) {
            // 有选中的媒体
            new DDAlertDialog.Builder(getHostActivity())
                    .setTitle("")
                    .setMessage("确定不上传当前选中的图片吗？")
                    .setLeftButton("", dialog -> {
                        dialog.dismiss();
                        if (!NavigationUtils.popFragment(getHostActivity())) {
                            if (getHostActivity() instanceof MainActivity) {

                            } else {
                                getHostActivity().finish();
                            }
                        }

                    })
                    .setRightButton("", null).show();
        } else {
            if (uploadDone) {
                //上传成功后返回

            }
            if (!NavigationUtils.popFragment(getHostActivity())) {
                if (getHostActivity() instanceof MainActivity) {

                } else {
                    getHostActivity().finish();
                }
            }

        }
    }

    /**
     * 将已经上传的图片path保存到本地
     *
     * @param list 图片信息列表
     */
    private static void saveLocalPaths(List<LocalData> list) {
        // A null or empty list leaves the stored record untouched.
        if (list == null || list.size() == 0) {
            return;
        }

        // New paths are appended as "$" plus the path, skipping any already found in the record by
        // substring: starting from "$/a.jpg", the paths /a.jpg and /b.jpg give "$/a.jpg$/b.jpg".
        StringBuilder record = new StringBuilder(AppPrefs.getUploadPath());
        for (LocalData info : list) {
            if (record.toString().contains(info.getPath())) {
                continue;
            }
            record.append("$").append(info.getPath());
        }
        //使用"$"作为分隔符
        AppPrefs.setUploadPath(record.toString());
    }


    /**
     * 状态回调类
     */
    class UploadStateCallback {

        /**
         * Each state callback forwards to the fragment method for the matching stage: reset,
         * progress, success or error.
         */
        public void onPreUpload() {
            UploadFrg.this.resetProgress();
        }

        public void onProgressUpdate(int progress) {
            UploadFrg.this.updateProgress(progress);
        }

        public void onUploadSuccess() {
            UploadFrg.this.onUploadSuccess();
        }

        public void onUploadFailed(int code, Object error) {
            UploadFrg.this.onUploadError(code, error);
        }
    }

    /**
     * 更新上传显示进度
     *
     * @param progress 显示进度
     */
    void updateProgress(int progress) {
        // progress is already a percentage here, unlike in showProgress, which derives it from a
        // count.
        if (submitView != null) {
            submitView.setText(String.format(Locale.getDefault(), "", progress));
        }
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }
}
