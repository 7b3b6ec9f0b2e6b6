package com.melnodex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melnodex.lib.R;
import com.melnodex.ui.utils.ResourceUtils;

/**
 * An image button whose image (its status image) is given in the layout (statusimage) or switched
 * by the drawable's name, e.g. play / pause.
 */
public class DuoImageView extends ImageView {

    public DuoImageView(Context context) {
        super(context);
    }

    public DuoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DuoImageView);
        if (a.hasValue(R.styleable.DuoImageView_statusimage)) {
            setImageDrawable(a.getDrawable(R.styleable.DuoImageView_statusimage));
        }
        a.recycle();
    }

    public void setStatusImage(String name, Context context) {
        setImageDrawable(ResourceUtils.getDrawable(context, name));
    }
}
