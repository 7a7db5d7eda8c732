package com.welroro.ambeaartistuti.Utils;

import android.content.Context;
import android.media.SoundPool;

/**
 * Short sounds, loaded once and played on demand.
 */
public class SoundManager {

    private final Context context;
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();

    public SoundManager(final Context context) {
        this.context = context;
    }

    /**
     * Returns the sound id that play takes.
     */
    public int load(final int rawResId) {
        return soundPool.load(context, rawResId, 1);
    }

    public void play(final int soundId) {
        soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }
}
