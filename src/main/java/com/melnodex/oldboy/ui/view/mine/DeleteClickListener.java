/*
 * Click handler for the history delete button. Only in edit mode, it opens a confirm dialog whose
 * confirm button runs PlayHistoryDeleteListener with this listener.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.R;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;

/**
 * 编辑模式下点击删除时弹出确认对话框
 */
class DeleteClickListener implements View.OnClickListener {

    final PlayHistoryFrg owner;

    DeleteClickListener(PlayHistoryFrg owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Clicks outside edit mode are ignored, so no dialog appears.
        if (!owner.editMode) {
            return;
        }
        // Cancel carries a null listener, so only the confirm button leads to deletion.
        DuoDialogBuilder
                .create(owner.getHostActivity(), R.id.common_dialog)
                .show("提示", "确定要删除吗？", new DuoDialogButton[]{
                        new DuoDialogButton("确定", new PlayHistoryDeleteListener(this)),
                        new DuoDialogButton("取消", null)
                });
    }
}
