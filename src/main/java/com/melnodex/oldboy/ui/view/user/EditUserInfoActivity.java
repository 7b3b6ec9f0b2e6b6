/*
 * Lets the user edit nickname, description, avatar and background, then uploads the chosen images
 * and posts the profile. The caller passes a UserBean through ConfigRegistry under an integer key
 * in the intent. preCreate reads it, and onDestroy removes it when finishing. The watchers and
 * picker callbacks set the shared fields changed, headPath and bgPath, and saveUserInfo reads
 * them. saveUserInfo hands the files to MediaUploader with SaveUserInfoCallback as listener and
 * posts the profile synchronously inside the upload task. SaveResponseCallback collects the
 * outcome, and the listener's finish or error callbacks close the page or show the error.
 */
package com.melnodex.oldboy.ui.view.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.melnodex.oldboy.ui.utils.DensityUtils;
import com.melnodex.common.image.ImageLoader2;
import com.melnodex.common.util.BitmapUtil;
import com.melnodex.common.util.ConfigRegistry;
import com.melnodex.common.util.ScreenUtil;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.http.HttpResponse2;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.dialog.SelectPicDialog;
import com.melnodex.oldboy.network.ApiUrls;
import com.melnodex.oldboy.network.Callbacks;
import com.melnodex.oldboy.network.MediaUploader;
import com.melnodex.oldboy.network.RequestFactory;
import com.melnodex.oldboy.ui.base.BaseActivity;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.widget.CustomToast;

import com.melnodex.duonewslib.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑用户信息页。
 */
public class EditUserInfoActivity extends BaseActivity {

    /**
     * Intent extra holding the ConfigRegistry key of the UserBean being edited.
     */
    private static final String KEY_USER_DATA_IDENTIFY = "key_user_data_identify";

    /**
     * 编辑用户信息
     */
    public static final int REQUEST_CODE_EDIT_USERINFO = 1002;

    /**
     * Starts the editor for a result. The UserBean is stored in ConfigRegistry, and only the
     * returned int key goes into the intent. A non-null shared view adds a scene transition.
     */
    public static void start(Activity context, UserBean userData, Pair sharedView) {
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        int id = ConfigRegistry.put(userData);
        intent.putExtra(KEY_USER_DATA_IDENTIFY, id);
        Bundle bundle = null;
        if (sharedView != null) {
            bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(context, sharedView).toBundle();
        }
        context.startActivityForResult(intent, REQUEST_CODE_EDIT_USERINFO, bundle);
    }

    /**
     * A minimal LocalData describing a local image file for MediaUploader. The thumb is the path
     * itself, duration is 0 and the type is fixed at 2.
     */
    private static class LocalMediaItem implements LocalData {
        private int mediaId;
        private String mediaName;
        private String mediaPath;
        private String mediaFrom;
        private int mediaWidth;
        private int mediaHeight;
        private long mediaSize;

        LocalMediaItem(int id, String name, String path, String from, int width, int height, long size) {
            this.mediaId = id;
            this.mediaName = name;
            this.mediaPath = path;
            this.mediaFrom = from;
            this.mediaWidth = width;
            this.mediaHeight = height;
            this.mediaSize = size;
        }

        @Override
        public String getFrom() {
            return mediaFrom;
        }

        @Override
        public int getHeight() {
            return mediaHeight;
        }

        @Override
        public long getId() {
            return mediaId;
        }

        @Override
        public String getName() {
            return mediaName;
        }

        @Override
        public String getPath() {
            return mediaPath;
        }

        @Override
        public long getSize() {
            return mediaSize;
        }

        @Override
        public String getThumb() {
            return mediaPath;
        }

        @Override
        public int getWidth() {
            return mediaWidth;
        }

        @Override
        public long getDuration() {
            return 0;
        }

        @Override
        public int getType() {
            return 2;
        }
    }

    /**
     * Created lazily by showProgressDialog. It has package access because SaveUserInfoCallback
     * also changes its message.
     */
    ProgressDialog progressDialog;
    private UserBean userData;
    private EditText nicknameEdit;
    private EditText despEdit;
    /**
     * Package access lets the picker callbacks preview a picked image. headPath and bgPath stay
     * null until an image is picked, and saveUserInfo uploads only the ones that are not null.
     */
    ImageView headImage;
    ImageView bgImage;

    String headPath;
    String bgPath;

    /**
     * Set by the text watchers and picker callbacks. While it is false, saving just leaves the
     * page.
     */
    boolean changed;
    /**
     * Holds the latest picker so that onActivityResult can forward results to it and onDestroy can
     * dismiss it.
     */
    private SelectPicDialog pickerDialog;

    /**
     * Reuses one dialog that cannot be cancelled and shows it only if it is not already visible,
     * so repeated saves do not stack dialogs.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Background picks use a 6:5 crop capped at 1080 by 900. Each call replaces pickerDialog.
     */
    private void showBgPicker() {
        pickerDialog = new SelectPicDialog.Builder(this)
                .setAspectRatio(6, 5)
                .setMaxSize(1080, 900)
                .setCallback(new BackgroundPickListener(this))
                .build();
        pickerDialog.show();
    }

    /**
     * Avatar picks use a square crop capped at 300 by 300.
     */
    private void showHeadPicker() {
        pickerDialog = new SelectPicDialog.Builder(this)
                .setAspectRatio(1, 1)
                .setMaxSize(300, 300)
                .setCallback(new AvatarPickListener(this))
                .build();
        pickerDialog.show();
    }

    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void goBack() {
        onBackPressed();
    }

    /**
     * The nickname must not be empty; otherwise a toast is shown and nothing is sent. The
     * description may be empty.
     */
    private void saveUserInfo() {
        if (!changed) {
            goBack();
            return;
        }
        final String nickname = nicknameEdit.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            CustomToast.showShort("");
            return;
        }
        showProgressDialog();
        final String desp = despEdit.getText().toString();
        // Only picked images are added, so the list is empty when only the text fields changed.
        List<LocalData> uploadList = new ArrayList<>();
        if (headPath != null) {
            // Index 0 of the returned array is passed as the width and index 1 as the height of
            // the media item.
            int[] data = BitmapUtil.getImageSize(headPath, -1);
            uploadList.add(new LocalMediaItem(0, "", headPath, null, data[0], data[1], 0));
        }
        if (bgPath != null) {
            int[] data2 = BitmapUtil.getImageSize(bgPath, -1);
            uploadList.add(new LocalMediaItem(0, "", bgPath, null, data2[0], data2[1], 0));
        }
        // Both URLs are built up front from the local paths, which may be null. The same values
        // then go into the profile JSON and into SaveUserInfoCallback, which updates the stored
        // user.
        final String headUrl = MediaUploader.buildUploadUrl(null, headPath, false);
        final String bgUrl = MediaUploader.buildUploadUrl(null, bgPath, false);
        MediaUploader.getInstance().setListener(new SaveUserInfoCallback(this, nickname, headUrl, bgUrl, desp));
        // The lambda is the uploader's follow-up task. It must block until the profile post
        // completes, because the UploadResult it returns is built from result and msg.
        MediaUploader.getInstance().uploadFiles(uploadList, thirdData -> {
            JSONObject json = new JSONObject();
            try {
                json.put("u_icon", headUrl);
                json.put("", bgUrl);
                json.put("u_name", nickname);
                json.put("u_desp", desp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body is sent form-style as the prefix data= followed by the JSON text. For
            // example, a nickname abc gives a body beginning data={ that contains "u_name":"abc".
            byte[] postData = ("data=" + json.toString()).getBytes();

            // One-element arrays let the callbacks of the synchronous post write values that the
            // lambda reads after syncJsonPost returns. If neither callback runs, result stays
            // false and msg stays null.
            final boolean[] result = new boolean[1];
            final String[] msg = new String[1];
            RequestFactory.stringRequest().syncJsonPost(ApiUrls.setUserProfile(), postData,
                    new SaveResponseCallback(this, result, msg), new Callbacks.ErrorCallback() {
                        @Override
                        public void onError(HttpResponse2 resp) {
                            result[0] = false;
                            msg[0] = "";
                        }
                    });
            return new MediaUploader.UploadResult(result[0], msg[0]);
        });
    }

    /**
     * After the base handling, forwards every result to the latest picker, if there is one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pickerDialog != null) {
            pickerDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dismisses both dialogs and releases the uploader. The registry entry is removed only when
     * the activity is finishing, so an activity recreated after a configuration change can still
     * read its UserBean.
     */
    @Override
    protected void onDestroy() {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        dismissProgressDialog();
        progressDialog = null;
        MediaUploader.getInstance().release();
        if (isFinishing()) {
            ConfigRegistry.remove(getIntent().getIntExtra(KEY_USER_DATA_IDENTIFY, -1));
        }
        super.onDestroy();
    }


    @Override
    protected boolean needsEventBus() {
        return false;
    }


    @Override
    protected void postCreate() {
        super.postCreate();
        // Makes the status and navigation bars translucent on KitKat and later, and the status bar
        // transparent on Lollipop and later. The layout flags let content draw under the status
        // bar, which initView offsets with a top margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        // A missing extra gives the key -1. The page closes with a toast when no UserBean is
        // found, or when suid is 0 or less and the token is also empty.
        userData = (UserBean) ConfigRegistry.get(getIntent().getIntExtra(KEY_USER_DATA_IDENTIFY, -1));
        if (userData == null || userData.getSuid() <= 0 && TextUtils.isEmpty(userData.getUtoken())) {
            goBack();
            CustomToast.showLong("");
            return;
        }
        // Resets the edit state so each session starts unchanged.
        headPath = null;
        bgPath = null;
        changed = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nicknameEdit = findViewById(R.id.nickname_et);
        despEdit = findViewById(R.id.desp_et);
        headImage = findViewById(R.id.change_user_head_iv);
        bgImage = findViewById(R.id.top_bg_iv);
        View topView = findViewById(R.id.toolbar_view);
        ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
        // Sets the toolbar's top margin to the status bar height, or to 50dp when that height is
        // reported as 0 or less.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            int statusBarHeight = ScreenUtil.getStatusBarHeight();
            int marginTop = statusBarHeight > 0 ? ScreenUtil.getStatusBarHeight() : DensityUtils.dip2px(this, 50f);
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = marginTop;
            topView.setLayoutParams(layoutParams);
        }
        UserBean user = this.userData;
        // The fields are filled before the watchers are attached, so loading the current values
        // does not mark the form changed.
        nicknameEdit.setText(user.getName());
        nicknameEdit.setSelection(nicknameEdit.length());

        despEdit.setText(user.getDesp());

        // 显示背景
        if (!TextUtils.isEmpty(user.getBg())) {
            // An existing background is shown blurred and sized to 500 by 500. A newly picked
            // background is previewed at 100 by 100.
            ImageLoader2.load4(this, user.getBg(),
                    bgImage, ImageLoader2.Builder.create().blur(8, 2).overrideSize(500, 500));
        } else {
            bgImage.setImageResource(R.drawable.icon_user_detail_default_bg);
        }
        // 显示头像
        String headUrl = user.getIcon();
        // The icon URL is preferred, and picurl is used when it is empty.
        if (!StringUtils2.isEmpty(headUrl)) {
            ImageLoaderUtils.displayAuthor(headUrl, headImage);
        } else {
            ImageLoaderUtils.displayAuthor(user.getPicurl(), headImage);
        }

        // Attached only after the fields are filled; see the note above on text being set first.
        nicknameEdit.addTextChangedListener(new NicknameWatcher(this));
        despEdit.addTextChangedListener(new DescriptionWatcher(this));

        findViewById(R.id.change_user_head_fl).setOnClickListener(v -> showHeadPicker());
        findViewById(R.id.change_bg_tv).setOnClickListener(v -> showBgPicker());
        findViewById(R.id.save_tv).setOnClickListener(v -> saveUserInfo());
        findViewById(R.id.title_back_iv).setOnClickListener(v -> goBack());
    }

    @Override
    protected void initEvents() {

    }

    /**
     * Called from the uploader's error path and skipped while finishing. Codes 1000, 1001 and 1002
     * replace the incoming message with fixed text. Other codes keep msg, and a null msg becomes
     * empty before the toast.
     */
    final void handleSaveError(int errCode, String msg) {
        if (isFinishing()) {
            return;
        }
        dismissProgressDialog();
        switch (errCode) {
            case 1000: msg = ""; break;
            case 1001: msg = ""; break;
            case 1002: msg = ""; break;
        }
        if (msg == null) {
            msg = "";
        }
        CustomToast.showLong(msg);
    }
}
