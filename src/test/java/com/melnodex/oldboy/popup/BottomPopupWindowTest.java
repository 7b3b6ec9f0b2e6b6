/*
 * Checks that a BottomPopupWindow built from a plain TextView through its Builder is showing once
 * showPopup is called, and that it puts that view inside its content_parent_fl container.
 */
package com.melnodex.oldboy.popup;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melnodex.oldboy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomPopupWindowTest {

    @Test
    public void showsItsContentAtTheBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        content.setText("删除");
        BottomPopupWindow popup = new BottomPopupWindow.Builder(activity)
                .setContentView2(content)
                .build();

        popup.showPopup();

        assertTrue(popup.isShowing());
        View container = popup.getContentView().findViewById(R.id.content_parent_fl);
        // assertSame on the parent proves the view was added straight into the container, not
        // wrapped in a further layout.
        assertSame(container, content.getParent());
    }
}
