/*
 * Logout click handler. It clears user data, posts an EmptyEvent, clears local history and shows a
 * toast. It then lets SettingFrg redraw its login state and records an analytics event.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;

import com.melnodex.oldboy.data.mgr.HistoryDataMgr;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.EmptyEvent;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.widget.CustomToast;

/**
 * 退出登录：清除用户数据和本地历史
 */
class LogoutListener implements View.OnClickListener {

	final SettingFrg owner;

	LogoutListener(SettingFrg owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		UserManager.getInstance().clearUserData();
		EventBusHelper.post(new EmptyEvent());
		HistoryDataMgr.getInstance().clearLocalHistory();
		CustomToast.showShort("成功退出登入");
		// Runs after the user data is cleared, so the settings screen redraws with the logged-out
		// state.
		owner.refreshLoginState();

		UmengInit.Ins_Analytics.sendEvent("EVENT_EXIT_LOGIN");
	}
}
