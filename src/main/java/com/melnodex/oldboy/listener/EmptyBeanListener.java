/*
 * Implements both BeanSelectionListener callbacks as no-ops, so a subclass overrides only the one
 * it needs.
 */
package com.melnodex.oldboy.listener;

import com.melnodex.oldboy.data.CommonBean;

public class EmptyBeanListener implements BeanSelectionListener {
    @Override
    public void onBeanSelected(CommonBean bean) {}

    @Override
    public void onBeanRemoved(CommonBean bean) {}
}
