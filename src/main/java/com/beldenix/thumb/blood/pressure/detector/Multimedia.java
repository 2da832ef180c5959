package com.beldenix.thumb.blood.pressure.detector;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound at a time for the scan screen.
 */
public class Multimedia {

    /**
     * At most one player is held; playAudio releases the previous one first, so sounds never
     * overlap.
     */
    private static MediaPlayer player;

    /** Releases the last player and plays the raw resource; where MediaPlayer can't open it, nothing plays. */
    public static void playAudio(Context context, int resId) {
        stopAudio();
        player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.start();
        }
    }

    public static boolean IsAudioPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Does nothing when no player is held; afterwards IsAudioPlaying gives false.
     */
    public static void stopAudio() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
