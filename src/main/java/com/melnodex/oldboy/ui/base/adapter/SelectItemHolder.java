/*
 * Base holder for selectable rows: the selection indicator image and the frame that receives the
 * row content.
 */
package com.melnodex.oldboy.ui.base.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * ListView adapter的ViewHolder的基类， 具备选择功能
 *
 */
public class SelectItemHolder {
    public ImageView checkBox;
    public FrameLayout contentLayout;
}
