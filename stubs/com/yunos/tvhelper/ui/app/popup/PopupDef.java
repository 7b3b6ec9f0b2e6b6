// Stand-in for the TV-helper SDK's com.yunos.tvhelper.ui.app.popup.PopupDef (not served).
package com.yunos.tvhelper.ui.app.popup;

public class PopupDef {
    public enum PopupStat {
        IDLE, READY, SHOWING
    }
}
