/*
 * A lazily inflated overlay that shows the seek time and, outside full screen, a progress bar
 * counted in seconds. setupProgress has to run before the update methods, because it either keeps
 * the video info that updatePreview needs or sets the bar maximum that updateSeekPosition relies
 * on. The child views are looked up in onInflate, so every method that touches them expects the
 * layout to be inflated already.
 */
package com.youku.player2.plugin.thumbnail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.youku.oneplayer.core.R;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.player2.data.VideoUrlInfo;

public class ThumbnailView extends LazyInflatedView implements ThumbnailContract{

    private static final String TAG = "int";

    private TextView thumbnailTime;
    private TextView thumbnailText;
    private ProgressBar progressBar;
    private VideoUrlInfo videoUrlInfo;

    public ThumbnailView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId, R.layout.fullscreen_thumbnail_view);
    }

    private void showTime(int time){
        String hs;
        // The first field is whole minutes and the second the remaining seconds, each padded to
        // two digits. For example 125 gives 02:05, and 6000 gives 100:00 because minutes are not
        // capped.
        int h = time / 60;
        if (h < 10){
            hs = "0" + h;
        }else {
            hs = "" + h;
        }
        String ms;
        int m = time % 60;
        if (m < 10){
            ms = "0" + m;
        }else {
            ms = "" + m;
        }
        String showTime = hs +":"+ ms;
        thumbnailTime.setVisibility(View.VISIBLE);
        thumbnailTime.setText(showTime);
    }

    public void setupProgress(VideoUrlInfo videoUrlInfo, int mode){
        if(mode != 0){
            progressBar.setVisibility(View.GONE);
            this.videoUrlInfo = videoUrlInfo;
        }else {
            progressBar.setVisibility(View.VISIBLE);
            thumbnailText.setVisibility(View.GONE);
            // The maximum is the duration in whole seconds, e.g. 90500 ms gives 90, the same unit
            // as the value passed to updateSeekPosition.
            progressBar.setMax(videoUrlInfo.getPlayerData().getDurationMs() / 1000);
        }
    }

    public void reset() {

    }

    public void updatePreview(int time, int totalTime, int duration, boolean fromTouch) {
        // videoUrlInfo is set only by a full-screen setupProgress, so no time is shown before
        // that; of the arguments, only time is used.
        if (videoUrlInfo == null) {
            return;
        }
        showTime(time);
    }

    public void updateSeekPosition(int time){
        showTime(time);
        progressBar.setProgress(time);
        progressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.plugin_seek_time_progressbar));
    }

    @Override
    protected void onInflate(View inflated) {
        // A half-transparent black (alpha 0x80) background behind the preview.
        inflated.setBackgroundColor(Color.parseColor("#80000000"));
        thumbnailTime = (TextView)inflated.findViewById(R.id.thumbnailtime);
        thumbnailText = (TextView)inflated.findViewById(R.id.thumbnailtext);
        progressBar = (ProgressBar)inflated.findViewById(R.id.progress);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        bindPresenter((ThumbnailPresenter)presenter);
    }

    public void bindPresenter(ThumbnailPresenter thumbnailPresenter) {

    }
}
