package com.melnodex.oldboy.ad.adapter;

/**
 * Pictures of a looping picture ad; a tap on one goes to listener with its position
 * (LoopPicClickListener).
 */
public class LoopStreamPicAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    OnItemClickListener listener;
}
