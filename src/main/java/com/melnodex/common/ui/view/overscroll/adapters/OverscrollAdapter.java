package com.melnodex.common.ui.view.overscroll.adapters;

import android.view.View;

/**
 * The view an over-scroll effect moves, and whether its content is scrolled to either end (only
 * then does a drag past that end over-scroll).
 */
public interface OverscrollAdapter {

    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
