/*
 * Holds the signed-in user's profile in memory and keeps it in step with the login data stored by
 * AppPrefs. The single instance loads the stored JSON when it is first created. Each mutator edits
 * the shared static USER_DATA and writes it back through saveUserData, and the follow changes also
 * post a RefreshEvent so listeners can reload. USER_DATA is public and MessageBeanParser reads it
 * directly, so it can be null before loading or after clearUserData.
 */
package com.melnodex.oldboy.data.mgr;

import android.text.TextUtils;

import com.melnodex.oldboy.data.bean.UserBean;
import com.melnodex.oldboy.event.EventBusHelper;
import com.melnodex.oldboy.event.message.RefreshEvent;
import com.melnodex.oldboy.utils.FastJsonUtils;

public class UserManager {
	/**
	 * Static so it is reachable without getInstance; null means no user is loaded.
	 */
	public static UserBean USER_DATA;

    private static UserManager instance;

	private UserManager() {
        loadUserData();
	}

	/**
	 * Double-checked locking creates one instance, and its constructor reads the stored login.
	 */
	public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public boolean isSameUser(UserBean drUserBean) {
        return drUserBean != null && matchesUser(drUserBean.getSuid(), drUserBean.getUtoken());
    }

    /**
     * Returns 0 when logged out, which is why isCurrentUser and matchesUser reject ids of 0 or
     * less.
     */
    public int getCurrentSuid() {
        if (isLoggedIn()) {
            return USER_DATA.getSuid();
        }
        return 0;
    }

    public boolean isCurrentUser(int suid) {
        return (suid > 0 && getCurrentSuid() == suid);
    }

    public boolean isAdmin() {
        return USER_DATA != null && USER_DATA.getAdmin() == 1;
    }

    /**
     * Needs both the stored login flag and a loaded bean, so a flag without parsable data counts
     * as logged out.
     */
    public boolean isLoggedIn() {
        return AppPrefs.isLoggedIn() && USER_DATA != null;
    }

    public void loadUserData() {
        try {
            String loginInfo = AppPrefs.getLoginInfo();

            // If parsing throws, the catch leaves USER_DATA as it was.
            USER_DATA = FastJsonUtils.fromJson(loginInfo, UserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Either a positive suid equal to the current one or a non-empty token equal to the current
     * one is enough. When logged out the current token is "", so no token can match.
     */
    public boolean matchesUser(int suid, String utoken) {
        return (suid > 0 && getCurrentSuid() == suid) ||
                (!TextUtils.isEmpty(utoken) && utoken.equals(getCurrentToken()));
    }
    
    public String getCurrentToken() {
        if (isLoggedIn()) {
            return USER_DATA.getUtoken();
        }
        return "";
    }

    public void updateLatestMsgId(int id) {
        if (isLoggedIn()) {
            // Marks the message as both read and newest, then persists the profile.
            USER_DATA.setUsed_msg_id(id);
            USER_DATA.setNewest_msg_id(id);
            saveUserData(USER_DATA);
        }
    }

    public void clearUserData() {
	    USER_DATA = null;

        AppPrefs.clearLogin();
    }

    public boolean isFollowing(int uid) {
        return (isLoggedIn() && USER_DATA.getAll_followees().contains(uid));
    }

    public void addFollowee(int uid) {
        if (isLoggedIn()) {
            try {
                int cnt = USER_DATA.getFollowee_count() + 1;
                USER_DATA.setFollowee_count(cnt <= 0 ? 0 : cnt);
                if (!USER_DATA.getAll_followees().contains(uid)) {
                    USER_DATA.getAll_followees().add(uid);
                }
                saveUserData(USER_DATA);
                // Posted after saving, so listeners that read the stored data see the change.
                EventBusHelper.post(new RefreshEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void saveUserData(UserBean userBean) {
        try {
            // Assigned before persisting, so memory is updated even if the save throws.
            USER_DATA = userBean;

            AppPrefs.saveLogin(USER_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFollowee(int uid) {
        if (isLoggedIn()) {
            try {
                int cnt = USER_DATA.getFollowee_count() - 1;
                // Clamped so the count never goes below 0: a count of 0 minus 1 gives -1, which is
                // stored as 0.
                USER_DATA.setFollowee_count(cnt <= 0 ? 0 : cnt);
                // Boxing with Integer.valueOf removes the element equal to uid rather than the
                // element at index uid.
                USER_DATA.getAll_followees().remove(Integer.valueOf(uid));
                saveUserData(USER_DATA);
                EventBusHelper.post(new RefreshEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
