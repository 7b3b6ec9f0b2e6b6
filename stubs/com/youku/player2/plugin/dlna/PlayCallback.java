// Glue of the DLNA plugin (small and real): what is done with a resolved projection stream.
package com.youku.player2.plugin.dlna;

import com.youku.multiscreen.Client;
import com.youku.player2.data.VideoUrlInfo;

interface PlayCallback {
    /** url of the stream to project, definition its label, position the start in ms. */
    void onPlay(Client dev, VideoUrlInfo info, String url, String definition, int position);

    void onFail();
}
