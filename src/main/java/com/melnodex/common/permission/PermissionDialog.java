/*
 * Shows a dialog saying that a storage or camera permission is denied. Its positive button opens
 * the app's permission settings through AndPermission and then dismisses, and its negative button
 * runs a caller-supplied listener. The Builder collects the message, the permission type and the
 * cancel listener. create() then pushes these into the CommonDialog builder, adds fixed button
 * colours and labels, and builds the dialog. setPermissionType fills in a default message only
 * when no message is set yet, so a custom text set before it is kept and setMessage called after
 * it replaces the default.
 */
package com.melnodex.common.permission;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.melnodex.common.ui.view.CommonDialog;
import com.yanzhenjie.permission.AndPermission;

public class PermissionDialog extends CommonDialog {

    protected PermissionDialog(Context context, int themeResId, Builder builder) {
        super(context, themeResId, builder);

    }

    /**
     * Request code passed to AndPermission's settings launch in create(), so a result coming back
     * from the settings screen can be matched to it.
     */
    public static final int REQUEST_CODE_SETTING = 1001;

    public static final int PERMISSTION_STORAGE = 1;
    public static final int PERMISSTION_CAMERA = 2;

    private static final String STORAGE_DENIED_MESSAGE
            = "当前状态无法访问存储，请在设置应用权限中允许使用存储权限";
    private static final String CAMERA_DENIED_MESSAGE
            = "当前状态无法打开相机，请在设置应用权限中允许使用相机权限";

    public static class Builder extends CommonDialog.Builder {

        private Context context;

        private CharSequence message;

        private CommonDialog.OnButtonClickListener cancelListener;

        private int permissionType;

        public Builder(@NonNull Context context) {
            super(context);
            this.context = context;
        }

        public Builder setCancelListener(CommonDialog.OnButtonClickListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        /**
         * Only the two PERMISSTION_ constants pick a default text; any other type leaves the
         * message as it was, which may still be null.
         */
        public Builder setPermissionType(int permissionType) {
            this.permissionType = permissionType;
            if (message == null) {
                switch (this.permissionType) {
                    case PERMISSTION_STORAGE:
                        message = STORAGE_DENIED_MESSAGE;
                        break;
                    case PERMISSTION_CAMERA:
                        message = CAMERA_DENIED_MESSAGE;
                        break;
                }
            }

            return this;
        }

        @Override
        public Builder setMessage(int message) {
            // The resource is resolved at once through the builder's context, so later changes to
            // the text resource are not picked up.
            this.message = context.getText(message);
            return this;
        }

        @Override
        public Builder setMessage(@Nullable CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public CommonDialog create() {
            // The message is null here when neither setMessage nor a known permission type
            // supplied one.
            super.setContent(message);
            super.setPositiveButtonColor(Color.rgb(83, 158, 255));
            super.setNegativeButtonColor(Color.rgb(112, 121, 127));
            super.setPositiveButton("设置权限", dialog -> {

                // Both known types make the same settings call; any other type opens nothing, but
                // the dialog is still dismissed below.
                switch (permissionType) {
                    case PERMISSTION_STORAGE:
                        AndPermission.with(context).runtime().setting().start(REQUEST_CODE_SETTING);
                        break;
                    case PERMISSTION_CAMERA:
                        AndPermission.with(context).runtime().setting().start(REQUEST_CODE_SETTING);
                        break;
                }


                dialog.dismiss();
            });

            // cancelListener stays null if setCancelListener was never called.
            super.setNegativeButton("取消", cancelListener);

            return super.create();
        }

    }

}
