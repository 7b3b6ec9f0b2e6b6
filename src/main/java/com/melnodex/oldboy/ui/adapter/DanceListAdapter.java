/*
 * Binds dance rows in which at most one row, the one at selectedPosition, is expanded. Only that
 * row shows the play widget, artist, duration, video-count button and download button; all other
 * rows hide them. Every click is passed on as the view, bean and position to the adapter's
 * itemListener, so the caller decides what a click does. setSelectedPosition only stores the
 * index, so the caller must refresh the list before the change appears. A letter header appears
 * wherever a row's first character differs from the row before it, which assumes the items are
 * sorted by that character.
 */
package com.melnodex.oldboy.ui.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.bean.DanceBean;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.oldboy.ui.widget.audio.CirclePlay;

/**
 * 单首列表Adapter，舞曲和舞蹈的2次列表
 */
public class DanceListAdapter extends BaseListAdapter<DanceBean> {
    /**
     * Set to the expanded row's play widget each time that row is bound. It is not cleared when
     * the selection goes back to -1.
     */
    public CirclePlay currentPlayView;
    private CommonBean channelBean;

    /**
     * =-1：没有展开
     * >=0：点击展开某个cell
     */
    private int selectedPosition = -1;

    /**
     * Repeating the current index returns early. No notify call is made, so getView only sees the
     * new value on the next redraw.
     */
    public void setSelectedPosition(int pos){
        if (this.selectedPosition == pos){
            return;
        }
        this.selectedPosition = pos;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    public DanceListAdapter(CommonBean channelBean) {
        this.channelBean = channelBean;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DanceViewHolder holder;
        // Rows are recycled. A new row inflates the layout once and keeps its child views in a
        // DanceViewHolder stored as the view's tag, and a reused row reads them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(MainActivity.Instance).inflate(R.layout.item_dance_list, parent, false);
            holder = new DanceViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.lineTv = (TextView) convertView.findViewById(R.id.tv_line);
            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
            holder.playView = (CirclePlay) convertView.findViewById(R.id.mCirclePlayView);
            holder.videoListBtn = (Button) convertView.findViewById(R.id.btn_video_list);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.downBtn = (Button) convertView.findViewById(R.id.btn_down);
            holder.artistTv = (TextView) convertView.findViewById(R.id.tv_artist);
            holder.durationTv = (TextView) convertView.findViewById(R.id.duration_tv);
            convertView.setTag(holder);
        } else {
            holder = (DanceViewHolder) convertView.getTag();
        }
        DanceBean bean = getItem(position);
        holder.titleTv.setText(bean.getTitle());
        // Listeners are rebuilt on every bind, so a recycled row always reports the bean and
        // position it shows now.
        holder.contentLayout.setOnClickListener(new PlayClickListener(this, bean, position));

        if (selectedPosition == position) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.playView.setVisibility(View.VISIBLE);
            currentPlayView = holder.playView;
            holder.playView.setDuration(bean.getDuration());
            holder.playView.setProgress(bean.getProgress());
            holder.playView.setOnClickListener(new PlayButtonClickListener(this, bean, position));
            // The status picks the widget state: 0 loading, 1 play, 2 pause, 3 error. Any other
            // value leaves a recycled widget in the state of the row it showed before.
            switch (bean.getPlayStatus()) {
                case 0:
                    holder.playView.showLoading();
                    break;
                case 1:
                    holder.playView.play();
                    break;
                case 2:
                    holder.playView.pause();
                    break;
                case 3:
                    holder.playView.error();
                    break;
            }
            holder.artistTv.setVisibility(View.VISIBLE);
            // When the hot audio has no artist, 佚名 is shown instead. getHotAudio() must not be
            // null for the expanded row.
            holder.artistTv.setText(TextUtils.isEmpty(bean.getHotAudio().mArtist) ? "佚名" : bean.getHotAudio().mArtist);
            holder.durationTv.setVisibility(View.VISIBLE);
            holder.durationTv.setText(FormatUtils.formatMinutesSeconds(bean.getHotAudio().mDuration));
            // The count is turned into a string so it can be found and bolded. For example, 12
            // gives 查看12个视频 with 12 in bold.
            holder.videoListBtn.setText(buildVideoCountText(bean.getVideoCnt() + ""));
            // While the hot audio's rid is already in the download manager, the button shows 已添加
            // and is disabled, which blocks further download clicks from this row.
            if (DownloadManager2.getInstance().isDownloading(bean.getHotAudio().mRid)) {
                holder.downBtn.setText("已添加");
                holder.downBtn.setEnabled(false);
            } else {
                holder.downBtn.setText("下载舞曲");
                holder.downBtn.setEnabled(true);
            }
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
            holder.playView.setVisibility(View.GONE);
            holder.artistTv.setVisibility(View.GONE);
            holder.durationTv.setVisibility(View.GONE);
        }
        holder.videoListBtn.setOnClickListener(new VideoListClickListener(this, bean, position));
        holder.downBtn.setOnClickListener(new DownloadClickListener(this, bean, position));
        holder.lineTv.setText(bean.getFirstChar() + "");

        // Example with first characters A, A, B: rows 0 and 2 show their letter, and row 1 hides
        // it.
        if (position == 0) {
            holder.lineTv.setVisibility(View.VISIBLE);
        } else {
            DanceBean preBean = getItem(position - 1);
            if (bean.getFirstChar() != preBean.getFirstChar()) {
                holder.lineTv.setVisibility(View.VISIBLE);
            } else {
                holder.lineTv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Bolds the first place count appears in the text. The prefix 查看 holds no digits, so that
     * first match is the count itself.
     */
    private SpannableStringBuilder buildVideoCountText(String count) {
        String text = "查看" + count + "个视频";
        int start = text.indexOf(count);
        int end = start + count.length();
        SpannableStringBuilder nodeActionBuilder = new SpannableStringBuilder(text);
        StyleSpan nodeActionSpan = new StyleSpan(Typeface.BOLD);
        nodeActionBuilder.setSpan(nodeActionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nodeActionBuilder;
    }


    private static class DanceViewHolder {
        private TextView titleTv;
        private TextView lineTv;
        private RelativeLayout bottomLayout;
        private CirclePlay playView;
        private Button videoListBtn;
        private LinearLayout contentLayout;
        private Button downBtn;
        private TextView artistTv;
        private TextView durationTv;
    }
}
