/*
 * Callback interface with one method that receives a clicked CommonBean.
 */
package com.melnodex.oldboy.listener;

import com.melnodex.oldboy.data.CommonBean;

public interface BeanClickListener {
    public void onBeanClicked(CommonBean bean);
}
