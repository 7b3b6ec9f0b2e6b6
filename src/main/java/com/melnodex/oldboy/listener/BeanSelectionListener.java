/*
 * Callback interface extending MessageListener that receives a CommonBean when it is selected and
 * when it is removed.
 */
package com.melnodex.oldboy.listener;

import com.melnodex.oldboy.base.messagemgr.MessageListener;
import com.melnodex.oldboy.data.CommonBean;

public interface BeanSelectionListener extends MessageListener {
    public void onBeanSelected(CommonBean bean);

    public void onBeanRemoved(CommonBean bean);
}
