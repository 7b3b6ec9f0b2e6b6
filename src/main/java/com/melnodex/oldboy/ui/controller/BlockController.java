/*
 * Only blockUser acts: it returns on a null activity or user and shows a toast solely when the
 * current user is an admin, so non-admins see nothing.
 */
package com.melnodex.oldboy.ui.controller;

import android.app.Activity;

import com.melnodex.oldboy.data.bean.PostBean;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.dialog.DDAlertDialog;
import com.melnodex.oldboy.ui.widget.CustomToast;

public class BlockController {

    public static void handlePost(Activity activity, PostBean postBean) {

    }

    public static void blockUser(Activity activity, UserBean userBean) {
        if(activity==null||userBean==null) {
            return;
        }
        UserManager userManager = UserManager.getInstance();
        // Admin status is read from the UserManager singleton at call time.
        if(userManager.isAdmin()){
            CustomToast.showShort("封禁用户");
        }
    }

    private static void invokeCallback(DDAlertDialog dialog) {
        dialog.isChecked();
    }

    public static void reportContent(Activity activity, int id, String ext, boolean isUserBlock) {
    }
}
