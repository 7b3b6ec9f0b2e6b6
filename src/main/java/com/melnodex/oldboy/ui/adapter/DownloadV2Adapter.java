/*
 * Backs the second download list layout, one row per CommonBean, with name, cover, progress bar,
 * status label, mask icon, and delete and USB copy buttons. getView reuses rows through a holder
 * kept in the view's tag. bindItem fills the fixed fields and calls bindState for the download
 * state. For the audio item whose mRid equals playingId, it also swaps the cover for a circular
 * play control driven by bindPlayState. Delete, USB copy and play clicks all go to the inherited
 * clickListener.
 */
package com.melnodex.oldboy.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class DownloadV2Adapter extends BaseListAdapter<CommonBean> {
    /**
     * Holds -1 until a caller sets the id of the playing audio item. Setting the same id again
     * returns early, and no call here redraws the list.
     */
    private int playingId = -1;
    /**
     * These are the play status codes read from CommonBean.mPlayStatus; bindPlayState ignores any
     * other number.
     */
    public static final int STATE_PLAY_PREPARING = 0;
    public static final int STATE_PLAY_PLAYING = 1;
    public static final int STATE_PLAY_PAUSE = 2;
    public static final int STATE_PLAY_ERROR = 3;
    /**
     * The play control of the last row bound as playing. It is overwritten on each such bind and
     * never reset here, so it can point at a row that has since been reused.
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
        DownloadV2ViewHolder holder;
        // Inflation and the findViewById lookups happen only for fresh rows; a recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            convertView = createInflater().inflate(R.layout.item_download_listv2, null);
            holder = new DownloadV2ViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.download_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_progress);
            holder.deleteBtn = (Button) convertView.findViewById(R.id.download_delete_btn);
            holder.statusText = (TextView) convertView.findViewById(R.id.download_status_text);
            holder.maskView = (ImageView) convertView.findViewById(R.id.item_avater_mask);
            holder.coverView = (ImageView) convertView.findViewById(R.id.item_avater);
            holder.progressText = (TextView) convertView.findViewById(R.id.download_progress_text);
            // Taken from the inflated row like the other views; bindItem later gives it the row
            // position and the shared listener.
            holder.usbCopyBtn=(Button) convertView.findViewById(R.id.usb_copy_btn);
            holder.playerView = (CirclePlay) convertView.findViewById(R.id.mCirclePlayView);
            convertView.setTag(holder);
        } else {
            holder = (DownloadV2ViewHolder) convertView.getTag();
        }
        bindItem(holder, position);
        return convertView;
    }

    private void bindItem(DownloadV2ViewHolder holder, int position) {
        // With no items the row is returned without being bound.
        if (items == null || items.size() == 0) return;
        CommonBean item = items.get(position);

        // This runs before bindState, so a completed download's reset to 0 overrides this value.
        holder.progressBar.setProgress(item.mDlProgress);
        holder.nameView.setText(item.mName);
        holder.deleteBtn.setTag(Integer.valueOf(position));
        holder.deleteBtn.setOnClickListener(clickListener);

        // Both buttons carry the same position tag and the same listener, so the tag identifies
        // only the row, not which of the two buttons was tapped.
        holder.usbCopyBtn.setTag(Integer.valueOf(position));
        holder.usbCopyBtn.setOnClickListener(clickListener);

        holder.deleteBtn.setContentDescription("删除");

        if (item.mResType == ResType.Audio) {
            // 音频类设置默认封面
            holder.coverView.setImageResource(R.drawable.default_down_audio_cover);
        } else {
            ImageLoaderUtils.displayDefault(item.mImgUrl, holder.coverView);
        }
        bindState(item.mDownloadState, item.mDlProgress, holder);
        // Cover and player visibility are set in both branches, so recycled rows never keep a
        // stale player. For example, if playingId is 12, a video item with mRid 12 still shows its
        // cover because only audio qualifies.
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

    private static class DownloadV2ViewHolder {
        private TextView nameView;
        private TextView progressText;
        private Button deleteBtn,usbCopyBtn;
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
     * Defaults to icon_wait and the waiting label, then lets the state override them. For example,
     * FAILED with progress 30 gives icon_failed, the failed label in orange and "30%". COMPELETED
     * hides the mask and clears both percentage and bar. A null state throws NullPointerException
     * at the switch.
     */
    private void bindState(DownloadState state, int progress, DownloadV2ViewHolder holder) {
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
                // A drawable id of 0 clears the mask image, which is also hidden below for this
                // state.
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
        // The percentage shows only for progress above 0 on unfinished downloads; for example,
        // PAUSE at 0 shows empty text.
        if (progress > 0 && state != DownloadState.COMPELETED) {
            holder.progressText.setText(String.format("%s%%", progress));
        } else {
            holder.progressText.setText("");
        }
    }

    /**
     * Each known status calls one display method on the player; unknown values leave its previous
     * look.
     */
    private void bindPlayState(DownloadV2ViewHolder holder, int mPlayStatus) {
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
