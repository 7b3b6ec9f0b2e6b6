/*
 * When a panel other than the hot-keyword panel is showing, switches back to that panel and
 * returns true; otherwise returns false and changes nothing.
 */
package com.melnodex.oldboy.ui.view.search;

import com.melnodex.oldboy.ui.controller.MainController;

class SearchBackHandler implements MainController.ExitCheck{
    final SearchFrg frg;
    SearchBackHandler(SearchFrg s){
        frg=s;
    }
    // back key
    @Override
    public boolean canExit() {

        if ((null != frg.currentFragment) && ( frg.currentFragment != frg.hotFragment)) {
            frg.showHotFragment();
            return true;
        }

        return false;
    }
}
