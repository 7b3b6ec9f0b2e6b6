// Stand-in for the TV-helper SDK's com.yunos.tvhelper.ui.bridge.definition.ProjDefinitionsPopup (not served): a
// dialog, shown on creation, listing the definitions of the current projection; the pick goes to the listener.
package com.yunos.tvhelper.ui.bridge.definition;

import android.app.Activity;
import android.app.AlertDialog;

import com.yunos.tvhelper.ui.bridge.UiBridgeDef;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.ArrayList;
import java.util.List;

public class ProjDefinitionsPopup {
    private final AlertDialog dlg;

    public ProjDefinitionsPopup(Activity activity, final UiBridgeDef.IProjDefinitionsPickerListener listener) {
        DlnaPublic.DlnaProjReq req = DlnaApiBu.api().proj().req();
        List<String> defs = req.mDefinitions != null ? req.mDefinitions : new ArrayList<String>();
        final String[] items = defs.toArray(new String[0]);
        dlg = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items, defs.indexOf(req.mDefinition), (dialog, which) -> {
                    dialog.dismiss();
                    listener.onPickDefinition(items[which]);
                })
                .show();
    }

    public void dismissIf() {
        if (dlg.isShowing()) {
            dlg.dismiss();
        }
    }
}
