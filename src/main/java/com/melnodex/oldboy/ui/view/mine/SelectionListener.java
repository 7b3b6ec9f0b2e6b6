/*
 * Keeps PlayHistoryFrg's bottom bar and title button in step with the history adapter's selection.
 * onSelectModeChanged stores the edit flag that the back-key and delete listeners read.
 * onSelectionChanged updates the select-all and delete labels.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.adapter.HistoryAdapter;

class SelectionListener implements HistoryAdapter.SelectionListener {

  final PlayHistoryFrg owner;

  SelectionListener(PlayHistoryFrg owner) {
    this.owner = owner;
  }

  @Override
  public void onSelectionChanged(boolean isAllSelect, int selectCount) {
    // all select status
    owner.loadingMore = isAllSelect;
    owner.selectAllText.setText(isAllSelect ? "取消全选" : "全选");
    // With nothing selected, delete is disabled and shows the bare label. Otherwise the count is
    // appended and the button enabled; for example, 3 selected gives 删除(3).
    if (selectCount == 0) {
      owner.deleteText.setEnabled(false);
      owner.deleteText.setText("删除");
      owner.deleteText.setTextColor(
          ContextCompat.getColor(owner.getHostActivity(), R.color.history_del_no_enable_color));
    } else {
      owner.deleteText.setEnabled(true);
      owner.deleteText.setText("删除(" + selectCount + ")");
      owner.deleteText.setTextColor(
          ContextCompat.getColor(owner.getHostActivity(), R.color.history_del_color));
    }
  }


  @Override
  public void onSelectModeChanged(boolean selectMode) {
    // Syncing editMode here is what lets BackKeyListener and DeleteClickListener act only while
    // selecting.
    owner.editMode = selectMode;
    owner.bottomContainer.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    if (selectMode) {
      owner.rightTextButton.setText("取消");
    } else {
      owner.rightTextButton.setText("编辑");
    }
  }

}
