/*
 * Click handler for the settings screen. It clears the cache through CacheCleaner, shows the
 * message that call returns as a short toast, then records an analytics event.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.widget.CustomToast;
import com.melnodex.oldboy.utils.CacheCleaner;

/**
 * 清除缓存并提示结果
 */
class ClearCacheListener implements View.OnClickListener {

	final SettingFrg owner;

	ClearCacheListener(SettingFrg owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		String resultStr = CacheCleaner.clearCache(owner.getActivity());
		CustomToast.showShort(resultStr);

		UmengInit.Ins_Analytics.sendEvent("EVENT_CLEAR_CACHE");
	}
}
