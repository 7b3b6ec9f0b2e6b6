/*
 * Lists the hot search words supplied by the AppProxy as ranked rows, each with a number, the
 * keyword, an optional up or down trend arrow and an optional new marker. The list is read once in
 * the constructor. Each bound row gets a HotWordClickListener that passes its keyword to the
 * OnKeywordClickListener held in listener.
 */
package com.melnodex.duonewslib.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.duonewslib.DuoNewsLib;
import com.melnodex.duonewslib.R;
import com.melnodex.duonewslib.ad.AppProxy;
import com.melnodex.duonewslib.bean.HotWordBean;
import com.melnodex.oldboy.log.DebugLog;

import java.util.List;

public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.HotWordViewHolder> {
    private static final String TAG = "HotWordAdapter";

    private Context context;
    private List<HotWordBean> hotWords;
    /**
     * Package-visible so HotWordClickListener can read it when a row is tapped.
     */
    OnKeywordClickListener listener;

    public HotWordAdapter(Context context, OnKeywordClickListener l) {
        this.context = context;
        listener = l;

        AppProxy proxy = DuoNewsLib.getInstance().getAppProxy();
        if (proxy != null) {
            // With no AppProxy the list stays null and the adapter shows no rows.
            hotWords = proxy.getHotWords();
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means RecyclerView binds nothing, so onBindViewHolder reads
        // hotWords.size() without its own null check.
        if (hotWords == null) {
            return 0;
        }
        return hotWords.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HotWordViewHolder holder, int position) {
        if (position < 0 || position >= hotWords.size()) {
            return;
        }

        HotWordBean bean = hotWords.get(position);
        if (bean == null) {
            return;
        }

        // Ranks are 1-based: position 0 shows "1" and position 9 shows "10".
        holder.rankText.setText("" + (position + 1));
        holder.keywordText.setText(bean.getKeyWord());

        DebugLog.debug(TAG, "onBindViewHolder: " + bean.getTrend());

        // Holders are recycled, so every branch sets the icon state itself. A trend of 1 shows the
        // up arrow, -1 shows the down arrow, and any other value hides the icon with INVISIBLE,
        // which keeps its space in the row.
        if (bean.getTrend() == 1) {
            holder.trendIcon.setImageResource(R.drawable.search_up);
            if (holder.trendIcon.getVisibility() == View.INVISIBLE) {
                holder.trendIcon.setVisibility(View.VISIBLE);
            }
        } else if (bean.getTrend() == -1) {
            if (holder.trendIcon.getVisibility() == View.INVISIBLE) {
                holder.trendIcon.setVisibility(View.VISIBLE);
            }
            holder.trendIcon.setImageResource(R.drawable.search_down);
        } else {
            if (holder.trendIcon.getVisibility() == View.VISIBLE) {
                holder.trendIcon.setVisibility(View.INVISIBLE);
            }
        }

        // Only a value of 1 shows the new marker; a recycled row that showed it for an earlier
        // word hides it again here.
        if (bean.getNewX() == 1) {
            if (holder.newIcon.getVisibility() == View.INVISIBLE) {
                holder.newIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.newIcon.getVisibility() == View.VISIBLE) {
                holder.newIcon.setVisibility(View.INVISIBLE);
            }
        }

        // A new listener is made on each bind, so a recycled row reports the word it now shows.
        holder.itemView.setOnClickListener(new HotWordClickListener(this, bean));
    }

    @NonNull
    @Override
    public HotWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout parameters while RecyclerView attaches the
        // view itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_news_hot_keyword, parent, false);
        HotWordViewHolder holder = new HotWordViewHolder(contentView);
        return holder;
    }

    /**
     * Looks up the four row views once, so binding does no view searches.
     */
    class HotWordViewHolder extends RecyclerView.ViewHolder {

        public TextView rankText, keywordText;
        public ImageView trendIcon, newIcon;

        HotWordViewHolder(View itemView) {
            super(itemView);

            rankText = itemView.findViewById(R.id.hot_keyword_ranklist_item_sn);
            keywordText = itemView.findViewById(R.id.hot_keyword_ranklist_item);
            trendIcon = itemView.findViewById(R.id.trend_icon);
            newIcon = itemView.findViewById(R.id.new_icon);
        }
    }

    /**
     * Receives the keyword text of the tapped row through HotWordClickListener.
     */
    public interface OnKeywordClickListener {
        /**
         * 搜索热词点击操作
         *
         * @param keyword 搜索热词
         */
        void onKeywordClick(String keyword);
    }

}
