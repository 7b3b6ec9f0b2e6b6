/*
 * Adds, replaces and pops fragments in MainActivity's support FragmentManager, and mirrors each
 * back-stack entry in a static stack of tag and fragment pairs. replaceFragment and addFragment
 * push one cache entry per transaction, popFragments removes one per pop, and clearBackStack
 * empties both. Tag and fragment lookups therefore read the cache rather than the FragmentManager.
 * The cache stays in step with the back stack only when pops go through these methods.
 * Transactions use commitAllowingStateLoss, so they are accepted even after the activity has saved
 * its state.
 */
package com.melnodex.oldboy.ui.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;

import com.melnodex.oldboy.log.DebugLog;
import com.melnodex.oldboy.R;
import com.melnodex.oldboy.ui.view.MainActivity;

import java.util.Stack;

import com.melnodex.duonewslib.util.StringUtils2;

/**
 * Fragment管理中心
 */
public class NavigationUtils {

    /**
     * Tag reported by getTopFragmentTag when the cache is empty.
     */
    public static final String MAIN_FRAGMENT = "TabFragment";
    static final String LOG_TAG = "FragmentControl";

    enum FragType {
        Type_Main_Flag,
        Type_Sub_Flag,
        Type_Content_Flag
    }

    /**
     * 用于保存Fragment的顺序
     */
    static Stack<Pair<String, Fragment>> fragmentStack = new Stack<>();    // 缓存fragment

    /**
     * Depends on MainActivity.Instance being set; the fragment replaces the container's content
     * and is added to the back stack.
     */
    public static final void showInMainContainer(int containterId,
                                                 Fragment f) {
        replaceFragment(MainActivity.Instance, containterId, f);
    }

    /**
     * Passing 0 pops the top entry whenever the back stack is not empty.
     */
    public static final boolean popFragment(FragmentActivity fragmentActivity) {
        return popFragments(fragmentActivity.getSupportFragmentManager(), 0);
    }

    public static final boolean popMainFragment() {
        return popFragment(MainActivity.Instance);
    }

    /**
     * 只清理缓存Fragment队列，不回退Fragment
     */
    static void clearFragmentStack() {
        fragmentStack.clear();
    }

    public static final void replaceFragment(FragmentActivity fragmentActivity,
                                             int containerId, Fragment f) {
        replaceFragment(fragmentActivity.getSupportFragmentManager(), containerId, f);
    }

    public static void emptyFragmentAction(FragmentActivity fragmentActivity,
                                           int containerId, String desc) {
        // 空实现
    }

    /**
     * Logs the error and returns false instead of throwing when the transaction setup fails.
     */
    public static boolean showSubFragment(Fragment function, String fragTag) {
        try {
            return addFragment(function, fragTag, FragType.Type_Sub_Flag, 0);
        } catch (Exception e) {
            DebugLog.error(LOG_TAG, "show sub fragement error");
        }
        return false;
    }

    public static boolean showMainFragmentNoAnim(Fragment function, String tag) {
        return showMainFragment(function, tag, 0);
    }

    /**
     * Replaced fragments go onto the back stack unnamed and onto fragmentStack under their class
     * name, so that each back-stack pop has its cache entry.
     */
    public static final void replaceFragment(FragmentManager fragmentManager,
                                             int resId, Fragment f) {
        final FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        transaction.replace(resId, f);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.addToBackStack(null);
        pushFragment(f, f.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * The top is the last element; e.g. after pushes A then B it returns B's tag.
     */
    public static String getTopFragmentTag() {
        if (fragmentStack.size() > 0) {
            return fragmentStack.get(fragmentStack.size() - 1).first;
        }
        return MAIN_FRAGMENT;
    }

    public static final boolean popFragments(FragmentManager fragmentManager,
                                             int num) {
        try {
            // Pops only when more than num entries exist. With 3 entries and num 0, the entry at
            // index 2 is popped inclusively and one cache pair is removed; with 0 entries nothing
            // changes and false is returned.
            if (fragmentManager.getBackStackEntryCount() > num) {
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(
                        fragmentManager.getBackStackEntryCount() - 1);
                // popBackStack is asynchronous, so the FragmentManager applies the pop later while
                // the cache entry is removed at once.
                fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                popStackEntries(1);
                return true;
            }
        } catch (Throwable e) {
            DebugLog.logException(e);
        }

        return false;
    }

    public static boolean clearBackStack(FragmentActivity ac) {
        FragmentManager mgr = ac.getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and the cache is then
        // cleared to match; the method always returns true.
        mgr.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NavigationUtils.clearFragmentStack();
        return true;
    }

    /**
     * anim is the enter animation for the new fragment; 0 means none.
     */
    public static boolean showMainFragment(Fragment function, String tag,
                                           int anim) {
        try {
            return addFragment(function, tag, FragType.Type_Main_Flag, anim);
        } catch (Throwable e) {
            DebugLog.error(LOG_TAG, "show main fragement error");
        }
        return false;
    }

    /**
     * Adds on top instead of replacing, so lower fragments keep their views. The current top is
     * hidden. Example: with cache [A, B], adding C hides B (A was hidden when B came). With no
     * cached fragment nothing is hidden.
     */
    private static boolean addFragment(Fragment function, String tag,
                                       FragType type, int anim) {
        FragmentTransaction ft = MainActivity.Instance
                .getSupportFragmentManager().beginTransaction();

        if (anim != 0) {
            // The exit animation is 0, so the hidden fragment gets no animation.
            ft.setCustomAnimations(anim, 0);
        }
        ft.add(R.id.app_child_layout, function, tag);
        if (fragmentStack.size() > 0) {
            ft.hide(fragmentStack.get(fragmentStack.size() - 1).second);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        ft.addToBackStack(tag);
        pushFragment(function, tag);
        ft.commitAllowingStateLoss();
        return true;
    }

    static void pushFragment(Fragment fragment, String tag) {
        Pair<String, Fragment> pair = new Pair<>(tag, fragment);
        fragmentStack.push(pair);
    }

    /**
     * Searches from the bottom of the cache, so with duplicate tags the oldest matching fragment
     * is returned; an empty or null tag returns null.
     */
    public static Fragment findFragment(String tag) {
        if (StringUtils2.isEmpty(tag)) {
            return null;
        }

        for (int i = 0; i < fragmentStack.size(); i++) {
            Pair<String, Fragment> pair = fragmentStack.get(i);
            if (pair.first.equals(tag)) {
                return pair.second;
            }
        }

        return null;
    }

    // 弹出指定数量的Fragment，不代表从回退栈中丢掉Fragment
    static void popStackEntries(int num) {
        // Pops beyond the cache size only log an error for each step and do not throw.
        for (int i = 0; i < num; i++) {
            if (fragmentStack.size() > 0) {
                Pair<String, Fragment> pair = fragmentStack.pop();
                DebugLog.debug(LOG_TAG, "pop fragment:" + pair.first);
            } else {
                DebugLog.error(LOG_TAG, "pop fragment error");
            }
        }
    }

    /**
     * Returns null when the cache is empty, unlike getTopFragmentTag, which falls back to
     * MAIN_FRAGMENT.
     */
    public static Fragment getTopFragment() {
        if (fragmentStack.size() > 0) {
            return fragmentStack.get(fragmentStack.size() - 1).second;
        }
        return null;
    }
}
