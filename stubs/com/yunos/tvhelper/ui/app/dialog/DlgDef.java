// Stand-in for the TV-helper SDK's com.yunos.tvhelper.ui.app.dialog.DlgDef (not served).
package com.yunos.tvhelper.ui.app.dialog;

public class DlgDef {
    public enum DlgBtnId {
        POSITIVE
    }
}
