/*
 * Shows the system settings page with clear cache, about, rate and logout buttons;
 * createContentView inflates the layout and bindButtons wires the buttons to onClick. Clearing the
 * cache and logging out each ask for confirmation in a dialog, whose confirm button runs
 * ClearCacheListener or LogoutListener with this fragment, while cancel has no listener.
 * refreshLoginState hides the logout button once no user is logged in.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.view.View;
import android.view.ViewGroup;

import com.melnodex.base.utils.DevUtils;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.base.BaseTitleFrg;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.MainActivity;
import com.melnodex.ui.widget.duodialog.DuoDialogBuilder;
import com.melnodex.ui.widget.duodialog.DuoDialogButton;

/**
 * 设置界面
 *
 */
public class SettingFrg extends BaseTitleFrg implements View.OnClickListener {
    private static final String TAG = "SettingFrg";


    private void bindButtons(View parent) {
        parent.findViewById(R.id.btn_clear_cache).setOnClickListener(this);
        parent.findViewById(R.id.btn_about).setOnClickListener(this);
        parent.findViewById(R.id.btn_praise).setOnClickListener(this);

        View exitBtn = parent.findViewById(R.id.btn_exit_login);
        // The logout button is shown and clickable only when a user is logged in at the time the
        // view is built; otherwise it keeps its layout visibility and has no listener.
        if (UserManager.getInstance().isLoggedIn()) {
            exitBtn.setVisibility(View.VISIBLE);
            exitBtn.setOnClickListener(this);
        }
    }

    private void showClearCacheDialog() {
        // The clear cache dialog is built on MainActivity.Instance, while the logout dialog uses
        // the host activity.
        DuoDialogBuilder.create(MainActivity.Instance, R.id.common_dialog).show("提示", "您确定要清除缓存吗？", new DuoDialogButton[]{

                new DuoDialogButton("确定", new ClearCacheListener(this)),

                new DuoDialogButton("取消", null)

        });
    }

    private void showLogoutDialog() {
        DuoDialogBuilder.create(getHostActivity(), R.id.common_dialog).show("提示", "确定要退出当前账户吗？", new DuoDialogButton[]{

                new DuoDialogButton("确定", new LogoutListener(this)),

                new DuoDialogButton("取消", null)

        });
    }

    @Override
    protected View createContentView(ViewGroup container) {
        View v = getInflater().inflate(R.layout.fragment_main_left_menu, container, false);
        bindButtons(v);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.btn_about:
                UmengInit.Ins_Analytics.sendEvent("EVENT_ABOUT_US");
                NavigationUtils.showMainFragmentNoAnim(new AboutFrg(), "AboutFrg");
                break;
            case R.id.btn_praise:
                UmengInit.Ins_Analytics.sendEvent("EVENT_GOOD_PRAISE");
                DevUtils.rateApp(getActivity());
                break;
            case R.id.btn_exit_login:
                showLogoutDialog();
                break;
            default:
                break;

        }
    }

    @Override
    protected String getTitle() {
        return "系统设置";
    }

    /**
     * Hides the logout button once the user is logged out.
     */
    final void refreshLoginState() {
        // Without a view there is no button to hide, and a logged-in user keeps the button as it
        // is.
        View exitBtn = getView() == null ? null : getView().findViewById(R.id.btn_exit_login);
        if (exitBtn != null && !UserManager.getInstance().isLoggedIn()) {
            exitBtn.setVisibility(View.GONE);
        }
    }
}
