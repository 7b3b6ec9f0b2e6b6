/*
 * Checks back handling on MainActivity through its controller. With nothing else to close, a first
 * back opens the common dialog asking to exit and a second back only closes it; an exit check that
 * returns true takes the back press, so no dialog appears.
 */
package com.melnodex.oldboy.ui.controller;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {

    @Test
    public void backWithNothingElseToCloseAsksToExit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(activity.controller.isDialogShowing());

        activity.onBackPressed();

        assertTrue(activity.controller.isDialogShowing());
        TextView message = (TextView) activity.findViewById(R.id.common_dialog).findViewById(R.id.dialog_message);
        assertTrue(message.getText().toString().contains("退出"));

        // a second back closes the dialog instead of leaving
        activity.onBackPressed();
        assertFalse(activity.controller.isDialogShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void exitCheckThatHandlesBackKeepsTheDialogAway() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An exit check that returns true reports the back press as handled, so the controller
        // does not go on to its dialog.
        activity.controller.setExitCheck(() -> true);

        activity.onBackPressed();

        assertFalse(activity.controller.isDialogShowing());
    }
}
