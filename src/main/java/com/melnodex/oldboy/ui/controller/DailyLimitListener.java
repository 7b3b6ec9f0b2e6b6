/*
 * Counts track switches against the owning SleepTimer. When the count runs out it broadcasts a
 * stop, shows a long goodbye toast and quits the app 3000 ms later.
 */
package com.melnodex.oldboy.ui.controller;

import com.melnodex.oldboy.base.messagemgr.MessageManager;
import com.melnodex.oldboy.data.CommonBean;
import com.melnodex.oldboy.media.EmptyPlayerCallback;
import com.melnodex.oldboy.ui.widget.CustomToast;

class DailyLimitListener extends EmptyPlayerCallback {
    final SleepTimer timer;

    DailyLimitListener(SleepTimer outer) {
        this.timer = outer;
    }

    @Override // com.melnodex.oldboy.media.EmptyPlayerCallback, com.melnodex.oldboy.media.MediaEvents.PlayerCallback
    public void onSwitch(boolean isEnd, CommonBean bean) {
        // tickAndCheck(false) fires only once remaining drops below zero, so with remaining at 2
        // the third switch ends playback.
        if (this.timer.tickAndCheck(false)) {
            MainPlayController.getInstance().sendStopBroadcast();
            CustomToast.showLong("今天就到这里了，小朋友们明天见~~");
            MessageManager.getInstance().asyncRun(3000, new MessageManager.Runner() {
                @Override
                public void call() {
                    MainController.exitApp();
                }
            });
        }
    }
}
