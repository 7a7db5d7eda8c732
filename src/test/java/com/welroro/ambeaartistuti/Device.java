package com.welroro.ambeaartistuti;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The device's part that Robolectric leaves out: its media decoder, which tells the media player
 * and the metadata retriever how long each raw sound of the app is, read from the sound files.
 */
public final class Device {

    public static void decodeSounds(final Context context) throws Exception {
        for (final File file : new File("src/main/res/raw").listFiles()) {
            final String name = file.getName().replaceFirst("\\.[^.]*$", "");
            final int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            final AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            final int duration = (int) (format.getFrameLength() * 1000L / (long) format.getFormat().getFrameRate());
            final DataSource source = DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id);
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
        }
    }
}
