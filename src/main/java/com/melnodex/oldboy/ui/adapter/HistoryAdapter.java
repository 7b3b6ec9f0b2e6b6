/*
 * Binds the play history to a ListView, with an optional select mode. Selection lives on each
 * CommonBean, so it survives view recycling. setSelectMode and setAllChecked update every bean,
 * redraw the visible rows and then report the new counts to the SelectionListener. getView binds
 * each row from its bean and, on a tap, either toggles the bean's selection or starts playback.
 */
package com.melnodex.oldboy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.global.AppRuntimeState;
import com.melnodex.oldboy.media.playback.PlaybackManager;
import com.melnodex.oldboy.ui.base.adapter.BaseListAdapter;
import com.melnodex.ui.utils.ViewUtils;
import com.melnodex.ui.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Play history rows: name and artist, with a check mark in select mode. The selection is kept on
 * the bean (CommonBean.isSelect); outside select mode a tap plays the row.
 */
public class HistoryAdapter extends BaseListAdapter<CommonBean> {

    /**
     * Row taps read this when they happen, so a mode change alters tap behaviour at once. The
     * check marks change only when the rows are redrawn.
     */
    private boolean selectMode = false;
    private SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionChanged(boolean allSelected, int count);

        void onSelectModeChanged(boolean selectMode);
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public List<CommonBean> getSelectedBeans() {
        // Scans every item in list order and returns a new list each call.
        List<CommonBean> selected = new ArrayList<>();
        for (CommonBean bean : getItems()) {
            if (bean.isSelect) {
                selected.add(bean);
            }
        }
        return selected;
    }

    /**
     * Leaving select mode clears every selection.
     */
    public void setSelectMode(PullAndLoadListView listView, boolean enable) {
        selectMode = enable;
        if (!enable) {
            for (CommonBean bean : getItems()) {
                bean.isSelect = false;
            }
        }
        // Only the visible rows are redrawn; rows off screen pick up the new state when getView
        // binds them again.
        ViewUtils.refreshVisibleItems(listView, this);
        if (selectionListener != null) {
            selectionListener.onSelectModeChanged(enable);
        }
        // After leaving select mode, the listener receives (false, 0).
        notifySelection();
    }

    public void setAllChecked(PullAndLoadListView listView, boolean checked) {
        for (CommonBean bean : getItems()) {
            bean.isSelect = checked;
        }
        ViewUtils.refreshVisibleItems(listView, this);
        notifySelection();
    }

    private void notifySelection() {
        if (selectionListener != null) {
            int count = getSelectedBeans().size();
            // allSelected requires at least one item, so an empty list is never reported as all
            // selected. For example, 3 of 3 gives (true, 3) and 2 of 3 gives (false, 2).
            selectionListener.onSelectionChanged(count > 0 && count == getItems().size(), count);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout is built only for a new view, with simple_list_item_2 placed in the
            // content frame to supply text1 and text2. Recycled views reuse it.
            convertView = getInflater(parent.getContext()).inflate(R.layout.item_list_common_select, parent, false);
            FrameLayout content = (FrameLayout) convertView.findViewById(R.id.content_layout);
            content.addView(getInflater(parent.getContext()).inflate(android.R.layout.simple_list_item_2, content, false));
        }
        final CommonBean bean = getItem(position);
        // A null item leaves a recycled view with its old texts and listeners.
        if (bean == null) {
            return convertView;
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.mName);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.mArtist);
        final ImageView check = (ImageView) convertView.findViewById(R.id.select_iv);
        check.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        check.setSelected(bean.isSelect);
        // A new listener is set on each bind, capturing this row's bean and check view, so a
        // recycled view always acts on its current bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    // Toggles the bean itself and updates only this row's check mark, then reports
                    // the new counts.
                    bean.isSelect = !bean.isSelect;
                    check.setSelected(bean.isSelect);
                    notifySelection();
                } else {
                    // plays the video, the history as its playlist, as the other video lists do
                    AppRuntimeState.isVideoPlayLoad = true;
                    // The whole history goes to the player as the playlist, starting at the tapped
                    // position.
                    PlaybackManager.getVideoController().playFromList(null, getItems(), position);
                }
            }
        });
        convertView.setOnLongClickListener(longClickListener);
        return convertView;
    }
}
