/*
 * Shows an UploadProgressDialog in a bare activity and checks that setProgress(42) sets both the
 * label, as "42%", and the progress bar's value, as 42.
 */
package com.melnodex.oldboy.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadProgressDialogTest {

    @Test
    public void showsTheGivenPercent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UploadProgressDialog dialog = new UploadProgressDialog(activity);
        dialog.show();

        // The same percent drives the text, with a % sign added, and the bar.
        dialog.setProgress(42);

        assertEquals("42%", ((TextView) dialog.findViewById(R.id.upload_progress_tv)).getText().toString());
        assertEquals(42, ((ProgressBar) dialog.findViewById(R.id.upload_progress)).getProgress());
    }
}
