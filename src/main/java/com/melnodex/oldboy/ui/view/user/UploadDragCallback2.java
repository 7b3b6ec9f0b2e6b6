/*
 * Item drag-and-swipe callback over UploadFrg's draggable adapter with long-press dragging turned
 * off, so a drag only begins from an explicit startDrag call.
 */
package com.melnodex.oldboy.ui.view.user;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

class UploadDragCallback2 extends ItemDragAndSwipeCallback {

    final UploadFrg uploadFrg;

    UploadDragCallback2(UploadFrg uploadFrg, BaseItemDraggableAdapter adapter) {
        super(adapter);
        this.uploadFrg = uploadFrg;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
