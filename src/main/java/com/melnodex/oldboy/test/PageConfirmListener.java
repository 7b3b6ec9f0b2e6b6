/*
 * Reads a page number from an edit box and, only if it parses, makes the fragment load that page.
 */
package com.melnodex.oldboy.test;

import android.view.View;
import android.widget.EditText;

import com.melnodex.oldboy.ui.widget.CustomToast;

/**
 * The page box of the unattached list: loads the typed page number.
 */
class PageConfirmListener implements View.OnClickListener {
    final TestVideoFrg frag;
    final EditText pageEdt;

    PageConfirmListener(TestVideoFrg frag, EditText pageEdt) {
        this.frag = frag;
        this.pageEdt = pageEdt;
    }

    @Override
    public void onClick(View v) {
        try {
            // Surrounding spaces are trimmed, so " 3 " becomes 3. Negative numbers and 0 are
            // accepted as they are.
            frag.pageIndex = Integer.parseInt(pageEdt.getText().toString().trim());
        } catch (NumberFormatException e) {
            // On empty or non-numeric input, pageIndex keeps its previous value and nothing is
            // loaded.
            CustomToast.showShort("请输入页码");
            return;
        }
        frag.attachContent();
    }
}
