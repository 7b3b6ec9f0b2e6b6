/*
 * Checks that UserManager keeps the login state in its saved prefs. After saving a user and adding
 * a followee, dropping the in-memory USER_DATA and calling loadUserData must bring back the suid,
 * the token and the follow. After clearUserData, a reload must give a logged-out user with suid 0
 * and no admin rights.
 */
package com.melnodex.oldboy.data.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnodex.oldboy.data.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    @Test
    public void loggedInUserIsKeptAcrossRestart() {
        UserBean user = new UserBean();
        user.setSuid(42);
        user.setUtoken("token-42");
        user.setAll_followees(new ArrayList<Integer>());
        UserManager.getInstance().saveUserData(user);
        // The followee is added after the save, so the follow must reach the prefs on its own for
        // the check after the reload to pass.
        UserManager.getInstance().addFollowee(7);

        // a restart loses the in-memory user; it is read back from the prefs
        UserManager.USER_DATA = null;
        UserManager.getInstance().loadUserData();

        assertTrue(UserManager.getInstance().isLoggedIn());
        assertEquals(42, UserManager.getInstance().getCurrentSuid());
        assertEquals("token-42", UserManager.getInstance().getCurrentToken());
        assertTrue(UserManager.getInstance().isFollowing(7));
    }

    @Test
    public void logoutIsKeptAcrossRestart() {
        UserBean user = new UserBean();
        user.setSuid(42);
        UserManager.getInstance().saveUserData(user);
        UserManager.getInstance().clearUserData();

        // Unlike the first test, USER_DATA is left in memory here. The load must still end logged
        // out, so clearUserData has to reach the prefs and not just the memory.
        UserManager.getInstance().loadUserData();

        assertFalse(UserManager.getInstance().isLoggedIn());
        assertEquals(0, UserManager.getInstance().getCurrentSuid());
        assertFalse(UserManager.getInstance().isAdmin());
    }
}
