/*
 * Lists play history with an edit mode for selecting and deleting entries. createContentView2
 * builds the list and bottom bar, registers a HistoryObserver with HistoryDataMgr, and starts an
 * asynchronous page load from the current list size; onDestroyView unregisters that observer.
 * onHideHook switches select mode on and off, and the listener objects built here receive this
 * fragment so they can call back into it. When the observer reports a clicked bean, that bean is
 * moved to the top of the list on the UI thread.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.db.HistoryDao;
import com.melnodex.oldboy.listener.BeanClickListener;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.data.mgr.HistoryDataMgr;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.adapter.HistoryAdapter;
import com.melnodex.oldboy.ui.base.LoadableFrg;
import com.melnodex.ui.widget.PullAndLoadListView;

import java.util.ArrayList;
import java.util.List;

public class PlayHistoryFrg extends LoadableFrg {

    private static final String TAG = "PlayHistoryFrg";

    List<CommonBean> historyList = new ArrayList<>();
    HistoryAdapter adapter;

    PullAndLoadListView listView;
    LinearLayout bottomContainer;

    TextView selectAllText;
    TextView deleteText;
    private HistoryObserver historyObserver;

    private int maxCount;
    boolean editMode = false;
    boolean loadingMore = false;


    public PlayHistoryFrg() {
        // The page size for each history load comes from HistoryDao.saveCount.
        maxCount = HistoryDao.saveCount;
    }

    /**
     * Returns a new fragment holding an empty arguments Bundle.
     */
    public static PlayHistoryFrg addEmptyView() {
        PlayHistoryFrg frg = new PlayHistoryFrg();
        Bundle bundle = new Bundle();
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getTitle() {
        return "浏览历史";
    }

    @Override
    protected String getEmptyText() {
        return "暂无观看记录";
    }

    /**
     * The root view must be focused to get key events, so this runs on every resume; before the
     * view exists it does nothing.
     */
    private void setupKeyListener() {
        if(getView() == null) return;
        getView().setFocusable( true );
        getView().setFocusableInTouchMode( true );
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Removes the selected beans from storage first, then from the adapter's own list, and leaves
     * select mode. When nothing remains the empty state is shown and the whole history is cleared.
     */
    final void deleteSelected() {
        List<CommonBean> selectedBeans = adapter.getSelectedBeans();
        HistoryDataMgr.getInstance().deleteHistoryItems(selectedBeans);
        List<CommonBean> list = adapter.getItems();
        list.removeAll(selectedBeans);
        historyList = list;
        adapter.setItems(historyList);
        adapter.setSelectMode(listView, false);
        if (historyList.size() == 0) {
            setState(STATE_EMPTY);
            HistoryDataMgr.getInstance().clearHistory();
        } else {
            setState(STATE_SUCCESS);
        }
    }

    @Override
    protected void onRightTextReady() {
        rightTextButton.setVisibility(View.VISIBLE);
        rightTextButton.setText("编辑");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HistoryDataMgr.getInstance().delete(historyObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupKeyListener();
    }

    final void exitEditMode() {
        adapter.setSelectMode(listView, false);
    }


    @Override
    protected void onHideHook() {
        // Nothing happens while the list is empty, so edit mode cannot be entered with nothing to
        // select; the analytics event is sent only when entering edit mode.
        if (historyList == null || historyList.size() == 0) {
            return;
        }
        editMode = !editMode;
        adapter.setSelectMode(listView, editMode);
        if(editMode) {
            UmengInit.Ins_Analytics.sendEvent("EVENT_HISTORY_EDIT");
        }
    }

    @Override
    protected View createContentView2(ViewGroup container) {
        View v = getInflater().inflate(R.layout.fragment_history, container, false);
        initList(v);
        bindBottomBar(v);
        // The observer is registered here and removed in onDestroyView, so it receives clicks only
        // while this view exists.
        historyObserver = new HistoryObserver();
        HistoryDataMgr.getInstance().insert(historyObserver);
        return v;
    }

    private void initList(View parent) {
        listView = (PullAndLoadListView) parent.findViewById(R.id.content_lv);
        listView.setRefreshable(false);
        // The list starts with pull-to-refresh off and no more pages; paging is driven by the
        // load-more listener and the load callback.
        listView.setHasMore(false);
        adapter = new HistoryAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(new PlayHistoryRefreshListener(this));
        adapter.setOnItemLongClickListener(new PlayHistoryLongClickListener(this));
        // Starts loading the first page as soon as the list and adapter exist.
        addContentView();
    }

    private void bindBottomBar(View parent) {
        bottomContainer = (LinearLayout) parent.findViewById(R.id.bottom_container);
        selectAllText = (TextView) parent.findViewById(R.id.select_all_tv);
        deleteText = (TextView) parent.findViewById(R.id.delete_tv);

        selectAllText.setOnClickListener(new PlayHistorySelectAllListener(this));
        deleteText.setOnClickListener(new DeleteClickListener(this));

        adapter.setSelectionListener(new SelectionListener(this));
        // The bottom bar starts outside select mode.
        adapter.setSelectMode(listView, false);
    }

    public void addContentView() {
        // The list size is used as the offset: with 20 items already listed, the next request
        // starts at 20 and asks for up to maxCount items.
        HistoryDataMgr.getInstance().loadHistoryAsync(historyList.size(), maxCount, new HistoryLoadCallback(this));
    }

    private class HistoryObserver implements BeanClickListener {

        @Override
        public void onBeanClicked(final CommonBean bean) {
            // The click may be reported off the UI thread, so the list and adapter are changed on
            // it.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < historyList.size(); i++) {
                        CommonBean b = historyList.get(i);
                        // An entry counts as the same one when both mRid and mPid match; matches
                        // are removed and the bean is then put at the head of the list.
                        if (b.mRid == bean.mRid && b.mPid == bean.mPid) {
                            historyList.remove(i);
                        }
                    }
                    historyList.add(0, bean);
                    adapter.setItems(historyList);
                }
            });
        }
    }
}
