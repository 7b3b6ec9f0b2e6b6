/*
 * Builds the user's personal home page of entry rows, an account header, a USB drive card and a
 * test entry. initView caches child views and routes taps to onClick, which opens the matching
 * fragment or activity through NavigationUtils and sends an analytics event for most rows.
 * lazyLoad attaches a download observer through MessageManager, sets the download badge, shows the
 * account header only when cloud sync is enabled, and sets the test entry; onDestroyView detaches
 * that same observer. Bus events on the main thread redraw the header, the USB card or the test
 * entry, while queue changes from the observer redraw the badge.
 */
package com.melnodex.oldboy.ui.view.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.oldboy.R;
import com.melnodex.oldboy.base.messagemgr.MessageID;
import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.listener.DownloadListener2;
import com.melnodex.oldboy.listener.EmptyDownloadListener;
import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.data.mgr.AppFlavor;
import com.melnodex.oldboy.data.mgr.AppPrefs;
import com.melnodex.oldboy.data.mgr.UserManager;
import com.melnodex.oldboy.device.usb.UsbCopyManager;
import com.melnodex.oldboy.download.DownloadManager2;
import com.melnodex.oldboy.event.message.BaseEvent;
import com.melnodex.oldboy.event.message.EmptyEvent;
import com.melnodex.oldboy.event.message.FlagEvent;
import com.melnodex.oldboy.event.message.ProgressEvent;
import com.melnodex.oldboy.event.message.RefreshEvent;
import com.melnodex.oldboy.test.UpdateServiceDataFrg;
import com.melnodex.oldboy.thirdparty.umeng.UmengInit;
import com.melnodex.oldboy.ui.base.BaseFragmentV2;
import com.melnodex.oldboy.ui.utils.FormatUtils;
import com.melnodex.oldboy.ui.utils.ImageLoaderUtils;
import com.melnodex.oldboy.ui.utils.NavigationUtils;
import com.melnodex.oldboy.ui.view.user.UserDetailActivity;
import com.melnodex.oldboy.ui.view.user.UserLoginFrg;
import com.melnodex.oldboy.ui.view.user.UserMessageActivity;
import com.melnodex.oldboy.ui.widget.circleprogress.DonutProgress;
import com.melnodex.ui.utils.BadgeUtils;

import com.melnodex.duonewslib.util.StringUtils2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineHomeFrg extends BaseFragmentV2 implements View.OnClickListener {
    private static final String TAG = "MineHomeFrg";

    /**
     * Red dot on the message row, shown by refreshUserInfo only for a logged-in user with unread
     * messages.
     */
    private TextView messageDockText;

    /**
     * Anchor view for the download badge; it stays null until initView runs, which updateBadge
     * checks before drawing.
     */
    private View dockView;
    private RelativeLayout authorLayout;
    private ImageView userAvatar;
    private TextView userNameText;
    private TextView loginStatusText;
    private View headExpandArrow;

    /**
     * USB card; its visibility and contents are set only by updateUsbState, which runs on nonzero
     * ProgressEvents.
     */
    private RelativeLayout usbLayout;
    private TextView usbNameText;
    private DonutProgress donutProgress;
    private TextView usbSizeText;

    private RelativeLayout testLayout;

    /**
     * Created in lazyLoad and kept so that onDestroyView detaches the very instance that was
     * attached.
     */
    private DownloadListener2 downloadObserver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Each row given this fragment as listener needs a matching case in onClick, or its taps
        // do nothing.
        rootView.findViewById(R.id.ry_message).setOnClickListener(this);
        messageDockText = rootView.findViewById(R.id.message_dock_tv);

        rootView.findViewById(R.id.ry_download).setOnClickListener(this);
        dockView = rootView.findViewById(R.id.dock_tv);

        rootView.findViewById(R.id.ry_history).setOnClickListener(this);
        rootView.findViewById(R.id.ry_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.ry_setting).setOnClickListener(this);

        authorLayout = rootView.findViewById(R.id.ry_author_content);
        userAvatar = (ImageView) rootView.findViewById(R.id.iv_user_author);
        userNameText = (TextView) rootView.findViewById(R.id.tv_user_name);
        loginStatusText = (TextView) rootView.findViewById(R.id.tv_login_status);
        headExpandArrow = rootView.findViewById(R.id.head_expend_right_ll);

        authorLayout.setOnClickListener(this);

        usbLayout = rootView.findViewById(R.id.ry_usb);
        usbLayout.setOnClickListener(this);
        usbNameText = rootView.findViewById(R.id.usb_name_tv);
        donutProgress =  rootView.findViewById(R.id.donut_progress);
        usbSizeText =  rootView.findViewById(R.id.usb_size_tv);

        testLayout = rootView.findViewById(R.id.ry_test);
        testLayout.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        // The observer is registered before the count is read, so queue changes after this point
        // also reach the badge.
        downloadObserver = new DownloadObserver();
        MessageManager.getInstance().attachMessage(MessageID.OBSERVER_DOWNLOAD,
                downloadObserver);
        // A failure reading the unfinished count is only printed; the badge keeps its previous
        // state and the rest of lazyLoad still runs.
        try {
            updateBadge(DownloadManager2.getInstance().getUnfinishedCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When cloud sync is off the header is hidden and refreshUserInfo is skipped here, though
        // Empty and Refresh events still call it.
        if (AppFlavor.isCloudSyncEnabled()) {
            authorLayout.setVisibility(View.VISIBLE);
            refreshUserInfo();
        } else {
            authorLayout.setVisibility(View.GONE);
        }

        updateTestEntry();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_message: {
                // Opening messages needs a logged-in user; otherwise the login fragment is shown
                // instead and no event is sent.
                if (UserManager.getInstance().isLoggedIn()) {
                    UserMessageActivity.start(getHostActivity());
                    UmengInit.Ins_Analytics.sendEvent("event_mine_message");
                } else {
                    NavigationUtils.showMainFragmentNoAnim(UserLoginFrg.newInstance(), "UserLoginFrg");
                }
                break;
            }

            case R.id.ry_download: {
                NavigationUtils.showMainFragmentNoAnim(new DownloadHomeFrg(), "DownloadHomeFrg");
                UmengInit.Ins_Analytics.sendEvent("EVENT_MINE_DOWNLOAD");
                break;
            }

            case R.id.ry_history: {
                NavigationUtils.showMainFragmentNoAnim(PlayHistoryFrg.addEmptyView(), "PlayHistoryFrg");
                UmengInit.Ins_Analytics.sendEvent("EVENT_MINE_HISTORY");
                break;
            }

            case R.id.ry_setting: {
                NavigationUtils.showMainFragmentNoAnim(new SettingFrg(), "SettingFrg");
                UmengInit.Ins_Analytics.sendEvent("EVENT_SYSTEM_SETTING");
                break;
            }

            case R.id.ry_feedback: {
                NavigationUtils.showMainFragmentNoAnim(FeedbackFrg.attachContent(), "FeedbackFrg");
                break;
            }

            case R.id.ry_author_content: {
                if (UserManager.getInstance().isLoggedIn()) {
                    // The detail screen gets the shared UserManager.USER_DATA bean rather than a
                    // copy made here.
                    UserDetailActivity.start(getHostActivity(), UserManager.USER_DATA);
                } else {
                    NavigationUtils.showMainFragmentNoAnim(UserLoginFrg.newInstance(), "UserLoginFrg");
                }
                break;
            }

            case R.id.ry_usb: {
                NavigationUtils.showMainFragmentNoAnim(new UsbCopyFragment(), "UsbCopyFragment");
                break;
            }

            case R.id.ry_test: {
                Fragment ff = new UpdateServiceDataFrg();
                // The test fragment receives the inherited commonBean, converted to a Bundle, as
                // its arguments.
                ff.setArguments(commonBean.toBundle());
                NavigationUtils.showMainFragmentNoAnim(ff, "UpdateServiceDataFrg");
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // downloadObserver is null when lazyLoad never ran, and then there is nothing to detach.
        if (downloadObserver == null) {
            return;
        }
        MessageManager.getInstance().detachMessage(MessageID.OBSERVER_DOWNLOAD,
                downloadObserver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // EmptyEvent and RefreshEvent both redraw the account header; a ProgressEvent redraws the
        // USB card only when its progress is nonzero, so zero leaves the card as it was; a
        // FlagEvent re-reads the test switch.
        if (event instanceof EmptyEvent || event instanceof RefreshEvent) {
            refreshUserInfo();
        } else if (event instanceof ProgressEvent) {
            if (((ProgressEvent) event).getProgress() != 0) {
                updateUsbState();
            }
        } else if (event instanceof FlagEvent) {
            updateTestEntry();
        }
    }

    /**
     * Only queue changes matter here, and the badge counts the unfinished tasks.
     */
    private class DownloadObserver extends EmptyDownloadListener {
        @Override
        public void onTaskRemoved(int commonBeanId) {

        }

        @Override
        public void onQueueChanged(int totalCount, int unfinishedCount) {
            // Only unfinishedCount drives the badge; totalCount is not used.
            updateBadge(unfinishedCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Shows the count as a badge on the download entry, or hides the badge when it is zero.
     */
    private void updateBadge(int count) {
        // Observer callbacks can arrive when the badge anchor has not been found yet, so the draw
        // is skipped then.
        if (dockView == null) {
            return;
        }

        if (count == 0) {
            BadgeUtils.hideBadge(getActivity(), dockView);
        } else {
            String badgeContent = "";
            // Caps the badge text at three characters: a count of 150 shows "99+", a count of 7
            // shows "7".
            if (count > 99) {
                badgeContent = "99+";
            } else {
                badgeContent = count + "";
            }

            // The badge colour comes from the badge_bg_color resource, resolved against the host
            // activity.
            BadgeUtils.showBadge(getActivity(), dockView, badgeContent, ContextCompat.getColor(getHostActivity(), R
                    .color.badge_bg_color));
        }
    }

    private void refreshUserInfo() {
        if (UserManager.getInstance().isLoggedIn()) {
            UserBean bean = UserManager.USER_DATA;
            // Uses the icon URL when present and falls back to picurl when the icon is empty.
            if (!StringUtils2.isEmpty(bean.getIcon())) {
                ImageLoaderUtils.displayAuthor(bean.getIcon(), userAvatar);
            } else {
                ImageLoaderUtils.displayAuthor(bean.getPicurl(), userAvatar);
            }
            userNameText.setText(bean.getName());
            loginStatusText.setText("已登入");
            headExpandArrow.setVisibility(View.VISIBLE);

            // The dot shows only when the newest message id is above the last used one: newest 12
            // and used 10 show it, while equal ids hide it.
            if (bean.getNewest_msg_id() > bean.getUsed_msg_id()) {
                messageDockText.setVisibility(View.VISIBLE);
            } else {
                messageDockText.setVisibility(View.GONE);
            }
        } else {
            // Logged-out state: default avatar, a prompt to log in, no expand arrow and no message
            // dot.
            userAvatar.setImageResource(R.drawable.icon_author);
            userNameText.setText("点击登入");
            loginStatusText.setText("未登入");
            headExpandArrow.setVisibility(View.GONE);

            messageDockText.setVisibility(View.GONE);
        }
    }

    private void updateTestEntry() {
        // Follows the AppPrefs test flag, which is re-read on every FlagEvent.
        if (AppPrefs.isOpenTest()) {
            testLayout.setVisibility(View.VISIBLE);
        } else {
            testLayout.setVisibility(View.GONE);
        }
    }

    private void updateUsbState() {
        // When no drive is ready the whole card is hidden and the sizes are not read.
        if (UsbCopyManager.getInstance().isDeviceReady()) {
            usbLayout.setVisibility(View.VISIBLE);
            float totalGb = UsbCopyManager.getInstance().totalGb;
            float freeGb = UsbCopyManager.getInstance().freeGb;
            float progress = 0;

            DebugLog.info(TAG, "showUsb");


            // A total of zero means the sizes are not known yet, so the card shows a loading label
            // with zero progress and hides the size text.
            if (totalGb > 0) {
                usbNameText.setText("U盘");
                // Used share as a percentage: total 16 and free 4 give (16 - 4) / 16 = 0.75, then
                // 75; the label casts to int, so 62.9 shows "62".
                progress = (totalGb - freeGb) / totalGb;
                progress = progress * 100f;
                DebugLog.info(TAG, "showUsb progress = " + progress);
                donutProgress.setDonut_progress("" + (int)progress);
                donutProgress.setProgress(progress);

                usbSizeText.setVisibility(View.VISIBLE);
                // Shows free space over total space, each formatted by FormatUtils.
                usbSizeText.setText(FormatUtils.formatFileSize(freeGb) + "/" + FormatUtils.formatFileSize(totalGb));
            } else {
                usbNameText.setText("正在载入....");
                donutProgress.setDonut_progress("0");
                donutProgress.setProgress(0);

                usbSizeText.setVisibility(View.GONE);
            }
        } else {
            usbLayout.setVisibility(View.GONE);
        }
    }
}
