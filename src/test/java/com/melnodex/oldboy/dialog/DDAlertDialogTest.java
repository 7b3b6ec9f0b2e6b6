/*
 * Builds a DDAlertDialog with its Builder in a bare activity. It checks that the title and message
 * reach their views, that the left button hands the dialog to its listener, and that the right
 * button, given no listener, closes the dialog.
 */
package com.melnodex.oldboy.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.melnodex.oldboy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DDAlertDialogTest {

    @Test
    public void builtDialogShowsTextsAndItsButtonsReachTheListenerOrDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record which dialog it was given.
        final DDAlertDialog[] clicked = new DDAlertDialog[1];
        DDAlertDialog dialog = new DDAlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您确定要取消关注吗？")
                .setLeftButton("确定", d -> clicked[0] = d)
                .setRightButton("取消", null)
                .show();

        assertTrue(dialog.isShowing());
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        assertEquals("您确定要取消关注吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        dialog.findViewById(R.id.leftButton).performClick();
        assertSame(dialog, clicked[0]);
        // The listener ran, but the dialog is still open, so a button with a listener leaves
        // dismissing to that listener.
        assertTrue(dialog.isShowing());

        // a button without a listener just dismisses
        dialog.findViewById(R.id.rightButton).performClick();
        assertFalse(dialog.isShowing());
    }
}
