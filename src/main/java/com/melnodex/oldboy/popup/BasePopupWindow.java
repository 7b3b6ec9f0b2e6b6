/*
 * Base for popups that bind views from their content view and tell a DismissCallback when they
 * close. Subclasses call setupWindow once a content view exists: it makes the window focusable and
 * outside-touchable, routes dismissal through a DismissListener to notifyDismissed, and runs
 * bindViews on that content. Each show variant shows the window and then calls onShown and
 * onPostShow, in that order.
 */
package com.melnodex.oldboy.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow{
    protected Context context;

    private DismissCallback dismissCallback = null;

    public BasePopupWindow(Context context) {
        this.context = context;
    }

    public BasePopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height);
        this.context = context;
    }

    protected abstract void bindViews(View root);

    /**
     * A background drawable is set because older platform versions dismiss on outside touch and
     * back only when the popup has one.
     */
    protected void setupWindow() {
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        setOnDismissListener(new DismissListener(this));
        bindViews(getContentView());
    }

    /**
     * Empty hooks run after showAtCenter, showAsDropDown2 and showAtLocation2, but not after the
     * plain PopupWindow show methods.
     */
    protected void onShown() {

    }

    protected void onPostShow() {

    }

    protected void notifyDismissed() {
        if(null != this.dismissCallback) {
            this.dismissCallback.onDismiss();
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    protected void showAtCenterInternal(View anchor) {
        this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void showAtCenter(View anchor) {
        this.showAtCenterInternal(anchor);
        this.onShown();
        this.onPostShow();
    }

    public void showAsDropDown2(View anchor, int x, int y) {
        showAsDropDown(anchor, x, y);
        this.onShown();
        this.onPostShow();
    }

    public void showAtLocation2(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
        this.onShown();
        this.onPostShow();
    }

    public interface DismissCallback{
        void onDismiss();
    }
}
