/*
 * Measures a CirclePlayView with AT_MOST 500 on both axes, as a wrap_content view in a 500-pixel
 * parent would get, and expects it to settle at 200 by 200 rather than take all 500 it is offered.
 */
package com.melnodex.oldboy.ui.widget.audio;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CirclePlayViewTest {

    @Test
    public void wrapContentInALargerParentTakesTheBoxItDrawsIn() {
        CirclePlayView view = new CirclePlayView(RuntimeEnvironment.getApplication());
        int wrapIn500 = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        view.measure(wrapIn500, wrapIn500);

        assertEquals(200, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
    }
}
