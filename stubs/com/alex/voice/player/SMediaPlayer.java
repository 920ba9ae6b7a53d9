// Stand-in for com.alex.voice's SMediaPlayer (not served here): the library's MediaPlayer type; plays like android.media.MediaPlayer.
package com.alex.voice.player;

import android.media.MediaPlayer;

public class SMediaPlayer extends MediaPlayer {

    public SMediaPlayer() {
        super();
    }
}
