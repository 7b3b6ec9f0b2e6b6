/*
 * Receives a loaded page of play history for PlayHistoryFrg. On success it tags each bean with its
 * source path and appends the page to the fragment's history list. It then hands the whole list to
 * the adapter and picks the page state by whether that list is empty.
 */
package com.melnodex.oldboy.ui.view.mine;

import com.melnodex.oldboy.data.CommonBean;

import common.base.core.callback.Callback;

import java.util.List;

/**
 * 播放历史加载回调
 */
class HistoryLoadCallback implements Callback<List<CommonBean>> {

    final PlayHistoryFrg owner;

    HistoryLoadCallback(PlayHistoryFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String msg) {
        // A failure only resets the list's load state; items already loaded stay shown.
        owner.listView.setLoadState(false);
    }

    @Override
    public void onSuccess(List<CommonBean> beanList) {
        if (beanList != null) {
            for (CommonBean bean : beanList) {
                bean.mFrPath = "浏览历史";
            }
            // Appends rather than replaces, so successive pages accumulate in historyList.
            owner.historyList.addAll(beanList);
        }
        owner.adapter.setItems(owner.historyList);
        if (owner.editMode) {
            owner.adapter.setSelectMode(owner.listView, true);  // 编辑模式下新加载的条目也进入选择模式
        }
        if (owner.historyList.size() == 0) {
            owner.setState(4);
        } else {
            owner.setState(2);
        }
    }
}
