/*
 * Forwards every server-config update to the owning AdShowController, which then re-reads its ad
 * pacing values.
 */
package com.melnodex.oldboy.ad;

import com.melnodex.oldboy.utils.ServerConfig;

class AdConfigListener implements ServerConfig.ConfigListener {
    final AdShowController owner;

    AdConfigListener(AdShowController owner) {
        this.owner = owner;
    }

    @Override
    public void onConfigUpdated() {
        owner.refreshConfig();
    }
}
