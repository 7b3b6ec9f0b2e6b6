/*
 * Shows either a loading indicator or a single text button over the player when nothing is
 * playing, switching between the two in place.
 */
package com.youku.cloud.player.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.cloud.player.R;
import com.youku.oneplayer.view.LazyInflatedView;

public class NoPlayingView extends LazyInflatedView {

    NoPlayingPlugin plugin;

    private TextView replayButton;
    private View loadingView;

    public NoPlayingView(Context mContext, ILMLayerManager<ViewGroup> layerManager, String layer) {
        super(mContext, layerManager, layer, R.layout.ycloud_layout_player_no_playing);
    }

    @Override
    protected void onInflate(View rootView) {
        replayButton = (TextView) rootView.findViewById(R.id.ycloud_player_replay_btn);
        loadingView = rootView.findViewById(R.id.ycloud_player_loading_pb);

        // The listener is attached only once. showReplay and showRetry change just the label, so
        // both states share the same ReplayClickListener.
        replayButton.setOnClickListener(new ReplayClickListener(this));
    }

    public void setPlugin(NoPlayingPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Each of the three show methods hides one of the two views and shows the other. Before
     * inflation they do nothing, so earlier calls are lost, not replayed.
     */
    public void showLoading() {
        if (!isInflated()) {
            return;
        }

        replayButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showReplay() {
        if (!isInflated()) {
            return;
        }

        loadingView.setVisibility(View.GONE);
        replayButton.setText("重新播放");
        replayButton.setVisibility(View.VISIBLE);
    }

    public void showRetry() {
        if (!isInflated()) {
            return;
        }

        loadingView.setVisibility(View.GONE);
        replayButton.setText("重试");
        replayButton.setVisibility(View.VISIBLE);
    }

}
