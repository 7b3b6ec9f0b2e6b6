/*
 * Row adapter for a test video list built on StreamAdAdapter. getContentView inflates or reuses a
 * row through a ViewHolder, and bindAd fills the row from the item at that position and wires its
 * click handlers. Row taps go to ItemClickListener, which calls playVideo, and share taps go to
 * ShareClickListener. The download and tangdou buttons go to the inherited clickListener, which
 * tells rows apart by the position stored as each button's tag. playVideo hands the whole items
 * list and the index to the video controller.
 */
package com.melnodex.oldboy.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.utils.ShareLogger;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.ui.base.adapter.StreamAdAdapter;
import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;

public class VideoListAdapter extends StreamAdAdapter<CommonBean> {

    private Activity activity;
    /**
     * ItemClickListener reads this field and passes it to playVideo in place of the tapped item.
     */
    CommonBean bean;
    private int listType;

    protected VideoListAdapter(Activity activity, CommonBean bean, int listType) {
        super(false);
        this.activity = activity;
        this.bean = bean;
        this.listType = listType;
    }

    /**
     * The flag is set before playback starts. The controller gets the whole current items list
     * plus the index, not just the one item.
     */
    final void playVideo(CommonBean bean, int position) {
        AppRuntimeState.isVideoPlayLoad = true;
        PlaybackManager.getVideoController().playFromList(bean, items, position);
    }


    @Override
    protected View getContentView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: it is inflated and its child views are cached in a
        // holder stored as the view's tag. A recycled row reuses that holder and skips the
        // lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater2.inflate(R.layout.item_list_video_test, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_avater);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.item_subtitle);
            holder.downloadButton = (Button) convertView.findViewById(R.id.download_btn);
            holder.duration = (TextView) convertView.findViewById(R.id.item_duration);
            holder.shareButton = (Button) convertView.findViewById(R.id.share_btn);
            holder.tangdouButton = (Button) convertView.findViewById(R.id.tangdou);

            holder.newBadge = (ImageView) convertView.findViewById(R.id.iv_new_video);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindAd(convertView, holder, position);

        return convertView;
    }

    static class ViewHolder {
        private ImageView avatar;
        private TextView title;

        private TextView subtitle;
        private Button downloadButton;
        private TextView duration;
        private Button shareButton;
        private Button tangdouButton;
        private ImageView newBadge;

        private ViewHolder() {}

    }

    private void bindAd(View convertView, final ViewHolder holder, final int position) {
        final CommonBean item =getItem(position);
        // A null item returns early, so a recycled row keeps showing its previous contents.
        if (item == null)
            return;

        ImageLoaderUtils.displayDefault(item.mImgUrl, holder.avatar);

        // Titles are numbered from 1, so position 0 with name X shows "1. X".
        holder.title.setText(String.format("%d. %s", position + 1, item.mName));

        holder.duration.setText(FormatUtils.formatDuration(item.mDuration));
        // The else branch writes an empty string, so a recycled row does not keep an earlier
        // label.
        holder.subtitle.setText(item.mSafe == 0 ? "安全" : "");

        // The position tag lets the one shared clickListener work out which row's button was
        // pressed.
        holder.downloadButton.setTag(position);
        holder.downloadButton.setOnClickListener(clickListener);
        // In non-standard builds the share button is hidden, though its listener is still attached
        // below.
        if (!AppFlavor.isStandardBuild()) {
            holder.shareButton.setVisibility(View.GONE);

        }
        holder.shareButton.setOnClickListener(new ShareClickListener(this, item));
        holder.tangdouButton.setTag(position);
        holder.tangdouButton.setOnClickListener(clickListener);

        // A new listener is built on each bind and captures the current position, so a recycled
        // row plays the right entry.
        convertView.setOnClickListener(new ItemClickListener(this, position));
        // Visibility is set in both cases, which resets the badge on recycled rows.
        holder.newBadge.setVisibility(item.isNew?View.VISIBLE:View.GONE);

    }


    /**
     * Plays at once when the key_play_history preference is true. Otherwise it shows a hint dialog
     * whose cancel, ignore and confirm listeners each receive the bean and position. Any exception
     * is printed and swallowed.
     */
    private void playWithHistoryPrompt(CommonBean bean, int position) {
        try {
            boolean hasPlayed = ShareLogger.getBoolean("key_play_history", false);
            if (hasPlayed) {
                playVideo(bean, position);
            } else
                new AlertDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("在我的模块可以查看最近观看记录哟")
                        .setOnCancelListener(new PlayHistoryCancelListener(this, bean, position))
                        .setNegativeButton("忽略", new PlayHistoryNegativeListener(this, bean, position))
                        .setPositiveButton("确认", new PlayHistoryPositiveListener(this, bean, position))
                        .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
