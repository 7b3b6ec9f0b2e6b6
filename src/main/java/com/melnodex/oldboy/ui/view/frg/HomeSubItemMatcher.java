/*
 * Matches list beans against a target bean when a download state changes.
 */
package com.melnodex.oldboy.ui.view.frg;

import com.melnodex.oldboy.data.CommonBean;

import lib.core.common.callback.Predicate;

class HomeSubItemMatcher implements Predicate<CommonBean>
{
    final HomeSubFrg.DownloadStateListener owner;
    final CommonBean target;

    HomeSubItemMatcher( HomeSubFrg.DownloadStateListener owner, CommonBean target )
    {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public boolean accept( CommonBean bean )
    {
        // Beans match by mRid alone; the owner plays no part in the match.
        return bean.mRid == target.mRid;
    }
}
