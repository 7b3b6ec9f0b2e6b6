/*
 * Groups plain view-holder classes whose public fields hold one row's views; for example,
 * HotkeyAdapter fills TextHolder with a title and a number.
 */
package com.melnodex.oldboy.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class HolderGroup {

    public static class TextHolder {
        public TextView title;
        public TextView number;
    }

    public static class ItemHolder {
        public TextView title;
        public ImageView cover;
        public TextView tracks;
        public ImageView typeIcon;
    }

    public static class ImageHolder {
        public ImageView icon;
    }

}
