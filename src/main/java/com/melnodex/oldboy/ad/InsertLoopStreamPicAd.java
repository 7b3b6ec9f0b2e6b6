package com.melnodex.oldboy.ad;

/**
 * Marker ad of the insert slot when it loops pictures, as LoopStreamPicAd.
 */
class InsertLoopStreamPicAd extends LoopStreamPicAd {
    InsertLoopStreamPicAd(AdManager adManager) {
        super(adManager);
    }
}
