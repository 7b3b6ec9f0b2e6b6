/*
 * Shows a list of download records, one row per CommonBean, with name, cover, progress bar, status
 * label, mask icon and a delete button. getView reuses rows through a holder kept in the view's
 * tag and passes each row to bindItem. bindItem fills the fixed fields, then calls bindState for
 * the download state. For the one audio item whose mRid equals playingId, it also puts a circular
 * play control in place of the cover and drives it through bindPlayState. Delete and play clicks
 * both go to the inherited clickListener.
 */
package com.melnodex.oldboy.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.type.ResType;
import com.melnodex.oldboy.download.DownloadState;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.widget.audio.CirclePlay;

public class DownloadAdapter extends BaseListAdapter<CommonBean> {
    /**
     * Starts at -1, so no row shows the play control until a caller sets an id that matches an
     * item's mRid. Changing it redraws nothing by itself; rows pick it up the next time they are
     * bound.
     */
    private int playingId = -1;
    /**
     * These are the values of CommonBean.mPlayStatus that bindPlayState understands; any other
     * value leaves the play control as it was.
     */
    public static final int STATE_PLAY_PREPARING = 0;
    public static final int STATE_PLAY_PLAYING = 1;
    public static final int STATE_PLAY_PAUSE = 2;
    public static final int STATE_PLAY_ERROR = 3;
    /**
     * Player view of the row most recently bound as the playing item, exposed publicly. It is
     * replaced on each such bind and is never cleared in this class, even when that row stops
     * playing or is recycled.
     */
    public CirclePlay playView;

    public void setPlayingId(int playingId) {
        if (this.playingId == playingId) return;
        this.playingId = playingId;
    }

    public int getPlayingId() {
        return playingId;
    }

    private int failedColor = Color.parseColor("#f56d01");
    private int normalColor = Color.parseColor("#898989");

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadViewHolder holder;
        // A new row is inflated only when no recycled view is offered. The holder is stored as the
        // view's tag, so a recycled view skips every findViewById lookup.
        if (convertView == null) {
            convertView = createInflater().inflate(R.layout.item_download_list, null);
            holder = new DownloadViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.download_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_progress);
            holder.deleteBtn = (ImageView) convertView.findViewById(R.id.download_delete_btn);
            holder.statusText = (TextView) convertView.findViewById(R.id.download_status_text);
            holder.maskView = (ImageView) convertView.findViewById(R.id.item_avater_mask);
            holder.coverView = (ImageView) convertView.findViewById(R.id.item_avater);
            holder.progressText = (TextView) convertView.findViewById(R.id.download_progress_text);
            holder.playerView = (CirclePlay) convertView.findViewById(R.id.mCirclePlayView);
            convertView.setTag(holder);
        } else {
            holder = (DownloadViewHolder) convertView.getTag();
        }
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(DownloadViewHolder holder, int position) {
        // With a null or empty list this returns before indexing and leaves the row unchanged.
        if (items == null || items.size() == 0) return;
        CommonBean item = items.get(position);

        // This runs before bindState, which resets the bar to 0 for completed downloads, so that
        // reset takes effect last.
        holder.progressBar.setProgress(item.mDlProgress);
        holder.nameView.setText(item.mName);
        // The position travels as the button's tag so the shared clickListener can tell which row
        // was tapped. It is rewritten on every bind because recycled rows change position.
        holder.deleteBtn.setTag(Integer.valueOf(position));
        holder.deleteBtn.setOnClickListener(clickListener);
        holder.deleteBtn.setContentDescription("删除");
        if (item.mResType == ResType.Audio) {
            //音频类设置默认封面
            holder.coverView.setImageResource(R.drawable.default_down_audio_cover);
        } else {
            ImageLoaderUtils.displayDefault(item.mImgUrl, holder.coverView);
        }
        bindState(item.mDownloadState, item.mDlProgress, holder);
        // Both branches set the visibility of cover and player, so a recycled row that last showed
        // the player goes back to the cover. For example, with playingId 7 only an audio item
        // whose mRid is 7 gets the player.
        if (item.mResType == ResType.Audio && item.mRid == playingId) {
            holder.playerView.setVisibility(View.VISIBLE);
            holder.coverView.setVisibility(View.GONE);
            playView = holder.playerView;
            holder.playerView.setDuration(item.mDuration);
            holder.playerView.setProgress(item.mPlayProgress);
            holder.playerView.setOnClickListener(clickListener);
            bindPlayState(holder, item.mPlayStatus);
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.playerView.setVisibility(View.GONE);
        }
    }

    private static class DownloadViewHolder {
        private TextView nameView;
        private TextView progressText;
        private ImageView deleteBtn;
        private ProgressBar progressBar;

        private ImageView maskView;
        private ImageView coverView;

        private TextView statusText;
        private CirclePlay playerView;
    }

    private static final String downloadFailedText = "下载失败";
    private static final String pausedText = "暂停下载";
    private static final String waitingText = "等待下载";
    private static final String downloadingText = "正在下载";
    private static final String completedText = "下载完成";

    /**
     * Picks a mask icon and label from the download state, then sets the label color, the mask and
     * the percentage text. For example, DOWNLODING at 42 gives icon_pause, the downloading label
     * in the normal gray and "42%". COMPELETED hides the mask, clears the percentage and resets
     * the bar to 0. state must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    private void bindState(DownloadState state, int progress, DownloadViewHolder holder) {
        int drawable = R.drawable.icon_wait;
        String text = waitingText;
        switch (state) {
            case FAILED:
                drawable = R.drawable.icon_failed;
                text = downloadFailedText;
                break;
            case PAUSE:
                drawable = R.drawable.icon_start;
                text = pausedText;
                break;
            case WAITING:
                drawable = R.drawable.icon_wait;
                text = waitingText;
                break;
            case DOWNLODING:
                drawable = R.drawable.icon_pause;
                text = downloadingText;
                break;
            case COMPELETED:
                // Resource id 0 makes setImageResource clear the mask image.
                drawable = 0;
                holder.progressBar.setProgress(0);
                text = completedText;
                break;
            default:
                break;
        }
        holder.statusText.setTextColor(state == DownloadState.FAILED ? failedColor : normalColor);
        holder.statusText.setText(text);

        holder.maskView.setVisibility(state == DownloadState.COMPELETED ? View.GONE : View.VISIBLE);
        holder.maskView.setImageResource(drawable);
        // Zero progress shows no percentage, so a waiting item at 0 gets empty text rather than
        // "0%".
        if (progress > 0 && state != DownloadState.COMPELETED) {
            holder.progressText.setText(String.format("%s%%", progress));
        } else {
            holder.progressText.setText("");
        }
    }

    /**
     * Maps the numeric play status onto the player control's display methods; statuses outside 0
     * to 3 change nothing.
     */
    private void bindPlayState(DownloadViewHolder holder, int mPlayStatus) {
        switch (mPlayStatus) {
            case STATE_PLAY_ERROR:
                holder.playerView.error();
                break;
            case STATE_PLAY_PAUSE:
                holder.playerView.pause();
                break;
            case STATE_PLAY_PLAYING:
                holder.playerView.play();
                break;
            case STATE_PLAY_PREPARING:
                holder.playerView.showLoading();
                break;
            default:
                break;
        }
    }
}
