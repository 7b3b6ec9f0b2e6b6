// Stand-in for the TV-helper SDK's com.yunos.tvhelper.ui.app.dialog.AppDlg (not served): an AlertDialog with
// title, message and positive button. prepare() makes it ready to show; it is idle again once dismissed.
package com.yunos.tvhelper.ui.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.yunos.tvhelper.ui.app.popup.PopupDef;

public class AppDlg {
    private Activity caller;
    private AlertDialog.Builder builder;
    private PopupDef.PopupStat stat = PopupDef.PopupStat.IDLE;
    private final DlgView view = new DlgView();

    public void setCaller(Activity caller) {
        this.caller = caller;
    }

    public void prepare() {
        builder = new AlertDialog.Builder(caller);
        stat = PopupDef.PopupStat.READY;
    }

    public boolean canShow() {
        return stat == PopupDef.PopupStat.READY;
    }

    public PopupDef.PopupStat getPopupStat() {
        return stat;
    }

    public DlgView dlgView() {
        return view;
    }

    public void showAsPopup() {
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stat = PopupDef.PopupStat.IDLE;
            }
        });
        builder.show();
        stat = PopupDef.PopupStat.SHOWING;
    }

    public class DlgView {
        public DlgView setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public DlgView setMsg(int msg) {
            builder.setMessage(msg);
            return this;
        }

        public DlgView btns() {
            return this;
        }

        public DlgView reset() {
            builder.setPositiveButton(null, null);
            return this;
        }

        public DlgView setBtn(DlgDef.DlgBtnId id, String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }
    }
}
