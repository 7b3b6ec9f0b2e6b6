/*
 * Dialog that gets one image, either from the camera or from a picker, optionally crops it with
 * UCrop, and reports the result through Builder's Callback as a Uri plus file path or as an error
 * code. Builder holds every setting and the host Activity or Fragment, and show() inflates the two
 * choice buttons. Each path starts another activity, whose result the host must pass back through
 * onActivityResult, except the local component picker, which answers through its own listener.
 * Camera capture and cropping share one imageFile, which is created lazily and later read back as
 * the reported result.
 */
package com.melnodex.oldboy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.melnodex.common.permission.PermissionDialog;
import com.melnodex.componentbase.local.LocalComponent;
import com.melnodex.componentbase.local.model.LocalData;
import com.melnodex.componentbase.local.model.LocalDataConfig;
import com.melnodex.oldboy.App;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.storage.StoragePaths;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.io.IOException;

public class SelectPicDialog extends Dialog implements PlaybackController {

    /**
     * Codes passed to Callback.onError: no host activity, the shared image file could not be
     * created, or no image Uri came back.
     */
    public static final int ERROR_CODE_ACTIVITY_EMPTY = 2001;
    public static final int ERROR_CODE_CREATE_IMAGE_FILE = 2002;
    public static final int ERROR_CODE_URI_EMPTY = 2003;

    /**
     * Request codes used with startActivityForResult; onActivityResult dispatches on the camera,
     * album and crop codes.
     */
    public static final int REQUEST_CODE_CAMERA = 1003;
    private static final int REQUEST_CODE_RESERVED = 1004;
    public static final int REQUEST_CODE_ALBUM = 1005;
    public static final int REQUEST_CODE_CROP = 1006;

    private static final String LOG_TAG = "SelectPicDialog";

    /**
     * Capture target and crop output, created on first need by createImageFile and then reused by
     * this dialog, so cropping a camera shot uses the same file as source and destination.
     */
    private File imageFile;
    private Builder builder;

    /**
     * Only starts the camera app with EXTRA_OUTPUT pointing at imageFile; the photo is reported
     * later, from onActivityResult with REQUEST_CODE_CAMERA.
     */
    private void takePhoto() {
        if (null == builder.activity) {
            if (null != builder.callback) {
                builder.callback.onError(ERROR_CODE_ACTIVITY_EMPTY);
            }
            return;
        }

        if (null == imageFile) {
            createImageFile();
        }

        // createImageFile logs instead of throwing when creation fails, so the existence check is
        // what turns that failure into ERROR_CODE_CREATE_IMAGE_FILE.
        if (!imageFile.exists()) {
            if (null != builder.callback) {
                builder.callback.onError(ERROR_CODE_CREATE_IMAGE_FILE);
            }
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(getContext(), App.pkgName + ".fileprovider", imageFile);
        } else {
            imageUri = Uri.fromFile(imageFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // Starts only when some activity can handle the intent, otherwise shows a short toast;
        // when a fragment is set, the result goes to the fragment, whose onActivityResult must
        // forward it here.
        if (null != builder.activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (null != builder.fragment) {
                builder.fragment.startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } else {
                builder.activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
            }
        } else {
            CustomToast.showShort("打开相机失败！");
        }
    }

    /**
     * Forwards to the crop aspect ratio: w and h become aspectX and aspectY.
     */
    @Override
    public void setVideoSize(int w, int h) {
        this.builder.setAspectRatio(w, h);
    }

    /**
     * Forwards to the crop's maximum result size in pixels.
     */
    @Override
    public void setPlaybackPosition(int w, int h) {
        this.builder.setMaxSize(w, h);

    }

    /**
     * Builds the content on every call; with no builder nothing happens, and with no activity
     * ERROR_CODE_ACTIVITY_EMPTY is reported and nothing is shown.
     */
    @Override
    public void show() {
        if (null == builder) {
            return;
        }

        if (null == builder.activity) {
            if (null != builder.callback) {
                builder.callback.onError(ERROR_CODE_ACTIVITY_EMPTY);
            }
            return;
        }

        View root = View.inflate(builder.activity, R.layout.dialog_selectpic_layout, null);
        // The camera needs the runtime camera permission: once granted, it launches the camera and
        // closes the dialog; if the permission is permanently denied, a PermissionDialog is shown
        // instead, and any other denial does nothing.
        root.findViewById(R.id.take_photos_tv).setOnClickListener(v -> (builder.fragment != null ? AndPermission.with(builder.fragment) : AndPermission.with(builder.activity))
                .runtime().permission(Permission.Group.CAMERA)
                .onGranted(data -> {
                    takePhoto();
                    super.dismiss();
                })
                .onDenied(data -> {
                    if (builder.fragment != null ? AndPermission.hasAlwaysDeniedPermission(builder.fragment, data) : AndPermission.hasAlwaysDeniedPermission(builder.activity, data)) {
                        new PermissionDialog.Builder(builder.activity)
                                .setPermissionType(2)
                                .create().show();
                    }
                })
                .start());
        root.findViewById(R.id.album_choose_tv).setOnClickListener(v -> {
            pickFromAlbum();
            super.dismiss();
        });
        // Clicks that reach the root rather than one of the two buttons close the dialog.
        root.setOnClickListener(v -> super.dismiss());
        super.setContentView(root);
        super.setCancelable(true);
        super.setCanceledOnTouchOutside(true);
        super.show();
    }

    /**
     * Private so that instances come only from Builder; with no activity it falls back to the
     * application context, and show() then reports the error instead of displaying.
     */
    private SelectPicDialog(Builder builder) {
        super(null != builder.activity ? builder.activity : App.getInstance(), R.style.simple_dialog);
        this.builder = builder;
    }

    /**
     * With compressEnabled the local component picker returns the path through its own listener,
     * so onActivityResult is not involved; otherwise the system gallery is started with
     * REQUEST_CODE_ALBUM.
     */
    private void pickFromAlbum() {
        if (null == builder.activity) {
            if (null != builder.callback) {
                builder.callback.onError(ERROR_CODE_ACTIVITY_EMPTY);
            }
            return;
        }

        // picker of the local component instead of the system gallery
        if (builder.compressEnabled) {
            // Asks for a single item in the theme color; the first returned item's path is then
            // cropped or reported, and an empty result reports ERROR_CODE_URI_EMPTY.
            LocalComponent.Ins.service().openPicker(getHostActivity(), new LocalDataConfig.Builder()
                    .themeColor(getContext().getResources().getColor(R.color.theme_color))
                    .maxCount(1).addMediaType(2).selectMode(1)
                    .resultListener((confirmed, items) -> {
                        if (items.size() > 0) {
                            String imgPath = ((LocalData) items.get(0)).getPath();
                            if (builder.cropEnabled) {
                                cropImage(Uri.fromFile(new File(imgPath)));
                            } else {
                                if (null != builder.callback) {
                                    Uri uri = Uri.fromFile(new File(imgPath));
                                    builder.callback.onImagePicked(uri, imgPath);
                                }
                            }
                        } else {
                            if (null != builder.callback) builder.callback.onError(ERROR_CODE_URI_EMPTY);
                        }
                    }).build());
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            if (null != builder.activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                // Any exception thrown while starting the gallery ends in the same toast as an
                // intent that nothing can handle.
                try {
                    if (null != builder.fragment) {
                        builder.fragment.startActivityForResult(intent, REQUEST_CODE_ALBUM);
                    } else {
                        builder.activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
                    }
                } catch (Exception ex) {
                    CustomToast.showShort("打开图库失败！");
                }
            } else {
                CustomToast.showShort("打开图库失败！");
            }
        }
    }

    /**
     * Forwards to Builder.setCompress: true selects the local component picker and false selects
     * the system gallery.
     */
    @Override
    public void setMuted(boolean w) {
        this.builder.setCompress(w);
    }

    /**
     * Replaces any existing callback with a PlaybackListenerAdapter that wraps this dialog and the
     * listener.
     */
    @Override
    public void setListener(PlaybackController.PlaybackListener listener) {
        this.builder.setCallback(new PlaybackListenerAdapter(this, listener));
    }

    /**
     * Returns the fragment's current activity when a fragment was given, otherwise the builder's
     * activity; Fragment.getActivity() returns null while the fragment is detached.
     */
    private Activity getHostActivity() {
        if (null != builder.fragment) {
            return builder.fragment.getActivity();
        } else {
            return builder.activity;
        }
    }

    /**
     * Sends uri to UCrop with imageFile as the output, using the builder's aspect ratio and size
     * cap; with the defaults this is a 1:1 crop capped at 600x600. The result comes back as
     * REQUEST_CODE_CROP.
     */
    private void cropImage(Uri uri) {
        if (null == builder.activity) {
            if (null != builder.callback) {
                builder.callback.onError(ERROR_CODE_ACTIVITY_EMPTY);
            }
            return;
        }

        if (null == imageFile) {
            createImageFile();
        }

        if (!imageFile.exists()) {
            if (null != builder.callback) {
                builder.callback.onError(ERROR_CODE_CREATE_IMAGE_FILE);
            }
            return;
        }

        UCrop.Options options = new UCrop.Options();
        options.withAspectRatio((float) builder.aspectX, (float) builder.aspectY);
        options.withMaxResultSize(builder.maxWidth, builder.maxHeight);
        options.setHideBottomControls(true);
        options.setToolbarColor(App.getInstance().getResources().getColor(R.color.theme_color));
        options.setStatusBarColor(App.getInstance().getResources().getColor(R.color.theme_color));
        options.setAllowedGestures(3, 3, 3);
        UCrop ucrop = UCrop.of(uri, Uri.fromFile(imageFile)).withOptions(options);
        if (builder.fragment != null) {
            // This variant of start delivers the result to the fragment's onActivityResult instead
            // of the activity's.
            ucrop.start(builder.activity, builder.fragment, REQUEST_CODE_CROP);
        } else {
            ucrop.start(builder.activity, REQUEST_CODE_CROP);
        }
    }

    /**
     * Names the file with the current time in milliseconds, as selectpic_<millis>.jpg, in the
     * directory returned by StoragePaths.getDirectory(3). On IOException the field still points at
     * the path, so callers detect the failure with exists().
     */
    private void createImageFile() {
        String path = StoragePaths.getDirectory(3);
        imageFile = new File(path, "selectpic_" + System.currentTimeMillis() + ".jpg");
        try {
            imageFile.createNewFile();
        } catch (IOException e) {
            DebugLog.debug(LOG_TAG, "createImageFile: " + e.getMessage());
        }
    }

    /**
     * The host must call this with its own results. Any result other than RESULT_OK, such as a
     * cancel, returns without calling the callback, and unknown request codes match no case.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        Uri imgUri = null;

        switch (requestCode) {
            // The gallery returns a content Uri in data: with crop enabled it goes on to UCrop,
            // otherwise its file path is looked up and both are reported.
            case REQUEST_CODE_ALBUM:
                if (null != data) {
                    imgUri = data.getData();
                }

                if (null == imgUri) {
                    if (null != builder.callback) builder.callback.onError(ERROR_CODE_URI_EMPTY);
                    return;
                }

                if (builder.cropEnabled) {
                    cropImage(imgUri);
                } else {
                    if (null != builder.callback) {
                        String imgPath = parseFilePath(builder.activity, imgUri);
                        builder.callback.onImagePicked(imgUri, imgPath);
                    }
                }

                break;
            case REQUEST_CODE_CAMERA:
                // imageFile is set by takePhoto on this same instance, so when it is null the
                // capture target is unknown and ERROR_CODE_CREATE_IMAGE_FILE is reported.
                if (null == imageFile) {
                    if (null != builder.callback) builder.callback.onError(ERROR_CODE_CREATE_IMAGE_FILE);
                    return;
                }

                if (builder.cropEnabled) {
                    cropImage(Uri.fromFile(imageFile));
                } else {
                    if (null != builder.callback) {
                        Uri uri = Uri.fromFile(imageFile);
                        String imgPath = parseFilePath(builder.activity, uri);
                        builder.callback.onImagePicked(uri, imgPath);
                    }
                }
                break;
            case REQUEST_CODE_CROP:
                // UCrop wrote to imageFile, so the result is read from there and not from data;
                // nothing is reported when no callback is set.
                if (null != builder.callback) {
                    if (null == imageFile) {
                        builder.callback.onError(ERROR_CODE_CREATE_IMAGE_FILE);
                        return;
                    }

                    Uri uri = Uri.fromFile(imageFile);
                    String imgPath = parseFilePath(builder.activity, uri);
                    builder.callback.onImagePicked(uri, imgPath);
                }
                break;
        }
    }

    /**
     * Reads the MediaStore DATA column for uri. A null cursor, an empty cursor or a missing column
     * each end in an exception, and the method then returns uri.getPath(), which for a file Uri is
     * the file's own path.
     */
    private String parseFilePath(Context context, @NonNull Uri uri) {
        Cursor cursor = null;
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            return filePath;
        } catch (Exception e) {
            DebugLog.debug(LOG_TAG, "parseFilePath: " + e.getMessage());
            return uri.getPath();
        } finally {
            // Closes the cursor when an exception skipped the close inside the try.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Receives either an ERROR_CODE_* value or the chosen image's Uri and file path; a cancelled
     * flow calls neither.
     */
    public interface Callback {
        void onError(int code);
        void onImagePicked(Uri uri, String filePath);
    }

    /**
     * Holds every setting the dialog reads; the dialog keeps this same object, so the
     * PlaybackController setters can still change it after build().
     */
    public static class Builder {
        private boolean cropEnabled;
        private boolean compressEnabled;
        private int aspectX;
        private int aspectY;
        private int maxWidth;
        private int maxHeight;
        private Activity activity;
        private Callback callback;
        private Fragment fragment;

        public Builder(@NonNull Activity activity) {
            this.activity = activity;
            setDefaults();
        }

        /**
         * activity is read from the fragment at construction, so a fragment that is not yet
         * attached leaves it null and show() reports ERROR_CODE_ACTIVITY_EMPTY.
         */
        public Builder(@NonNull Fragment fragment) {
            this.fragment = fragment;
            this.activity = fragment.getActivity();
            setDefaults();
        }

        /**
         * Defaults are crop on at 1:1, a result capped at 600 by 600, and the local component
         * picker.
         */
        private void setDefaults() {
            this.cropEnabled = true;
            this.aspectX = 1;
            this.aspectY = 1;
            this.maxWidth = 600;
            this.maxHeight = 600;
            this.compressEnabled = true;
        }

        public Builder setCrop(boolean enabled) {
            this.cropEnabled = enabled;
            return this;
        }

        public Builder setCompress(boolean enabled) {
            this.compressEnabled = enabled;
            return this;
        }

        public Builder setAspectRatio(int x, int y) {
            this.aspectX = x;
            this.aspectY = y;
            return this;
        }

        public Builder setMaxSize(int w, int h) {
            this.maxWidth = w;
            this.maxHeight = h;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public SelectPicDialog build() {
            return new SelectPicDialog(this);
        }

        /**
         * Each call builds a new dialog, so no imageFile carries over from an earlier one.
         */
        public void show() {
            this.build().show();
        }


    }
}
