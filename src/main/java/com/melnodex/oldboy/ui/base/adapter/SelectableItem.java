/*
 * Carries a per-item selected flag, false by default, that the selectable adapter reads and
 * toggles.
 */
package com.melnodex.oldboy.ui.base.adapter;

/**
 * item实体基类， 定义了选择功能
 *
 */
public class SelectableItem {
    private boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
