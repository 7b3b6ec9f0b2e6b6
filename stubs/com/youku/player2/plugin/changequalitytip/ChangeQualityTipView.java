// View of the video platform SDK's player2 (small and real): the one-line tip shown while and after the quality switches.
package com.youku.player2.plugin.changequalitytip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class ChangeQualityTipView extends LazyInflatedView {
    private TextView textView;
    private CharSequence text;

    public ChangeQualityTipView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.player2_change_quality_tip_view);
    }

    public void setPlugin(ChangeQualityTipPlugin plugin) {
        // The tip takes no input, so the plugin is not called back.
    }

    public void setText(CharSequence text) {
        // Kept for onInflate, because the text is set before the first show inflates the view.
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    @Override
    protected void onInflate(View view) {
        textView = (TextView) view.findViewById(R.id.change_quality_tip_text);
        textView.setText(text);
    }
}
