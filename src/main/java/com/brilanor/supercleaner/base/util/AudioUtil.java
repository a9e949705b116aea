package com.brilanor.supercleaner.base.util;

import android.media.MediaPlayer;

/**
 * One player for the whole app: playing a file stops the one before.
 */
public class AudioUtil {

    private static final AudioUtil INSTANCE = new AudioUtil();

    private MediaPlayer player;

    public static AudioUtil getInstance() {
        return INSTANCE;
    }

    public void play(String path) {
        release(false);
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> release(false));
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            release(false);
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Frees the player; with stopFirst it is stopped before.
     */
    public void release(boolean stopFirst) {
        if (player != null) {
            if (stopFirst) {
                stop();
            }
            player.release();
            player = null;
        }
    }
}
