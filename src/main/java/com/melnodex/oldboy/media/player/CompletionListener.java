/*
 * With loopFlag set, the end of an item calls play(null) again. Otherwise the audio controller's
 * playlist decides what follows. Example: at index 3 of 5 it moves on through next(). At index 4
 * of 5, or with no playlist, it only reports completion.
 */
package com.melnodex.oldboy.media.player;

import com.melnodex.media.player.MediaPlayerBase;
import com.melnodex.oldboy.data.list.CurPlaylist;
import com.melnodex.oldboy.media.playback.PlaybackManager;

/**
 * 播放完成：单曲循环时重播，否则播放下一首；列表结束时只通知完成。
 */
class CompletionListener implements MediaPlayerBase.PlayerCompletionListener {
    final AudioPlayerImpl owner;

    CompletionListener(AudioPlayerImpl player) {
        this.owner = player;
    }

    @Override
    public void onCompletion(MediaPlayerBase mp) {
        if (owner.loopFlag) {
            owner.play(null);
            return;
        }
        CurPlaylist playlist = PlaybackManager.getAudioController().getPlaylist();
        if (playlist != null && playlist.getCurIndex() + 1 < playlist.size()) {
            // next() notifies the completion itself
            owner.next();
        } else {
            owner.notifyCompleted();
        }
    }
}
