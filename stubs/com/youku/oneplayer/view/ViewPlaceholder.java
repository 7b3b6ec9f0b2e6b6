// Stand-in for the video platform SDK's com.youku.oneplayer.view.ViewPlaceholder (not served; small and real): a gone
// stand-in view (like ViewStub) for the layout that a LazyInflatedView inflates later.
package com.youku.oneplayer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewPlaceholder extends View {
    private final int layoutId;

    public ViewPlaceholder(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
        setVisibility(GONE);
    }

    View inflate(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
    }
}
