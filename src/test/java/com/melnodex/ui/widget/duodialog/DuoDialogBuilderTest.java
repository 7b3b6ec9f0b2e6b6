/*
 * Shows a DuoDialog inside a FrameLayout that carries the host id given to create(). The container
 * must turn visible with the message and both buttons, and a button click must hide the dialog
 * before its listener runs. dismiss() reports whether a dialog was showing. Fresh builders made
 * with the same activity and id see the same dialog state, as their isShowing and dismiss calls
 * show.
 */
package com.melnodex.ui.widget.duodialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnodex.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DuoDialogBuilderTest {

    @Test
    public void showsInTheHostContainerAndAButtonClosesItThenReachesItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(com.melnodex.oldboy.R.id.common_dialog);
        // The container starts hidden, so the VISIBLE assertion below proves that show made it
        // visible.
        container.setVisibility(View.GONE);
        activity.setContentView(container);
        final boolean[] shownWhenClicked = new boolean[1];
        final int[] clicks = new int[1];

        DuoDialogBuilder.create(activity, com.melnodex.oldboy.R.id.common_dialog).show("提示", "您确定要退出么？",
                new DuoDialogButton("确定", new OnDialogButtonClickListener() {
                    @Override
                    public void onClick() {
                        clicks[0]++;
                        // This is read inside the listener, so false means the dialog was already
                        // closed when the listener ran.
                        shownWhenClicked[0] = DuoDialogBuilder.create(activity, com.melnodex.oldboy.R.id.common_dialog).isShowing();
                    }
                }), new DuoDialogButton("取消", null));

        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("您确定要退出么？", ((TextView) container.findViewById(R.id.dialog_message)).getText().toString());
        ViewGroup buttons = (ViewGroup) container.findViewById(R.id.dialog_buttons);
        assertEquals(2, buttons.getChildCount());

        buttons.getChildAt(0).performClick();
        assertEquals(1, clicks[0]);
        assertFalse(shownWhenClicked[0]);
        assertEquals(View.GONE, container.getVisibility());
        // back then finds no dialog to close
        assertFalse(DuoDialogBuilder.create(activity, com.melnodex.oldboy.R.id.common_dialog).dismiss());

        DuoDialogBuilder.create(activity, com.melnodex.oldboy.R.id.common_dialog).show("", "m", new DuoDialogButton("取消", null));
        assertTrue(DuoDialogBuilder.create(activity, com.melnodex.oldboy.R.id.common_dialog).dismiss());
        // After dismiss the container has no child views left, so the dialog's layout was removed
        // rather than only hidden.
        assertEquals(0, container.getChildCount());
    }
}
