/*
 * Tests the player opened on the AARTI selection. They check the tab titles and times shown at
 * start, play and pause with the seek bar following and seeking, and minimizing to the home screen
 * with a notification only while sound plays. They also check that leaving stops and releases
 * every MediaPlayer and freezes the flame. Each test starts from the freshly opened activity made
 * in openAarti, which the base class destroys afterwards.
 */
package com.welroro.ambeaartistuti.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.welroro.ambeaartistuti.PlayerActivity;
import com.welroro.ambeaartistuti.R;
import com.welroro.ambeaartistuti.config.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends PlayerScreen {

    @Before
    public void openAarti() throws Exception {
        open(Constants.TAB.AARTI);
    }

    /**
     * Casts the found view, so id must name a TextView.
     */
    private String text(final int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void openingShowsTheTitlesAndTheSoundLength() {
        final TabLayout tabs = view(R.id.tabs);
        assertEquals("Aarti", tabs.getTabAt(0).getText());
        assertEquals("LYRICS", tabs.getTabAt(1).getText());
        // The end time is the full length of the AARTI sound, 12 s, which the later progress
        // checks rely on.
        assertEquals("00:00:12", text(R.id.tvEndPos));
        assertEquals("00:00:00", text(R.id.tvCurrentPos));
    }

    @Test
    public void playPauseTogglesTheSoundAndTheBarFollowsAndSeeks() {
        final SeekBar bar = view(R.id.songProgressBar);
        view(R.id.btnPlay).performClick();
        assertTrue(MainFragment.mp.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(view(R.id.btnPlay).getBackground()).getCreatedFromResId());
        // Just over 3 s, so the current position reads 3 s; 3000 ms of a 12000 ms sound is 25 on a
        // bar where 50 later maps to 6000 ms.
        idle(3050);
        assertEquals(25, bar.getProgress());
        assertEquals("00:00:03", text(R.id.tvCurrentPos));

        // Calling setProgress on its own is not a user drag, so the bar's own listener is invoked
        // around it to act out touching and releasing the bar.
        final SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(50);
        drag.onStopTrackingTouch(bar);
        // Runs whatever the release posted before the position is read; 50 of the bar is half of
        // 12000 ms.
        idle(0);
        assertEquals(6000, MainFragment.mp.getCurrentPosition());

        view(R.id.btnPlay).performClick();
        assertFalse(MainFragment.mp.isPlaying());
        assertEquals(R.drawable.play, shadowOf(view(R.id.btnPlay).getBackground()).getCreatedFromResId());
    }

    @Test
    public void minimizeGoesHomeAndNotifiesOnlyWhilePlaying() {
        final ShadowNotificationManager notifications =
                shadowOf((NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE));
        // Minimizing while nothing plays still goes home but posts no notification.
        view(R.id.btnMinimize).performClick();
        assertTrue(shadowOf(player).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, notifications.size());

        view(R.id.btnPlay).performClick();
        view(R.id.btnMinimize).performClick();
        assertTrue(shadowOf(player).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        final Notification notification = notifications.getNotification(0);
        assertEquals("Aarti is playing.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(PlayerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Bringing the activity back to the front clears the notification.
        controller.pause().stop().restart().start().resume();
        assertEquals(0, notifications.size());
    }

    @Test
    public void leavingStopsEverySoundReleasesThePlayerAndFinishes() {
        view(R.id.btnPlay).performClick();
        view(R.id.btnSankh).performClick();
        final MediaPlayer mp = MainFragment.mp;
        final View flame = view(R.id.btnFlame);
        // Plays the main sound and the conch first, so leaving has sounds to stop; the back press
        // only marks the activity finishing, and the lifecycle calls then release them.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        // Each of the four players must reach the END state, including bell players that were
        // never started.
        for (final MediaPlayer sound : new MediaPlayer[]{mp, MusicFragment.mediaPlayerforshankh, MusicFragment.mediaPlayerforbell, MusicFragment.mediaPlayerforbell1}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        }
        // Records the flame frame, waits 300 ms and expects the same frame, so nothing is still
        // switching it after destroy.
        final int frame = shadowOf(flame.getBackground()).getCreatedFromResId();
        idle(300);
        assertEquals(frame, shadowOf(flame.getBackground()).getCreatedFromResId());
    }
}
