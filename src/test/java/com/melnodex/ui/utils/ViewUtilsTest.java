package com.melnodex.ui.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilsTest {

    @Test
    public void positionIsTheIndexTheAdapterTaggedTheRowWithElseNone() {
        View cell = new View(RuntimeEnvironment.getApplication());
        cell.setTag(7);
        assertEquals(7, ViewUtils.getPosition(cell));

        // a row holding its view holder as the tag has no position: getItem(-1) gives null
        cell.setTag(new Object());
        assertEquals(-1, ViewUtils.getPosition(cell));
    }
}
