// Stand-in for com.alex.voice's PlayerListener (not served here): the stages of loading and playing one source.
package com.alex.voice.listener;

import com.alex.voice.player.SMediaPlayer;

public interface PlayerListener {
    /** Buffering progress in percent. */
    void Loading(SMediaPlayer mediaPlayer, int bufferProcess);

    /** The player is prepared; the listener starts it. */
    void LoadSuccess(SMediaPlayer mediaPlayer);

    void onError(Exception e);

    void onCompletion(SMediaPlayer mediaPlayer);
}
