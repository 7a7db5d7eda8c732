/*
 * Base for Robolectric tests of PlayerActivity that opens the player the way the menu does. open
 * decodes the sounds, stores the chosen tab selection, clears MainFragment.isPlaying and only then
 * builds and sets up the activity, so the activity reads that state while it is created. close
 * runs after each test and tears the activity down. view and idle need open to have run first.
 */
package com.welroro.ambeaartistuti.tab;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.welroro.ambeaartistuti.Device;
import com.welroro.ambeaartistuti.PlayerActivity;
import com.welroro.ambeaartistuti.Utils.Utilities;
import com.welroro.ambeaartistuti.config.Constants;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Opens the player as the menu does: the selection saved, then PlayerActivity started.
 */
public abstract class PlayerScreen {

    protected ActivityController<PlayerActivity> controller;
    protected PlayerActivity player;

    protected void open(final Constants.TAB selection) throws Exception {
        Device.decodeSounds(RuntimeEnvironment.getApplication());
        Utilities.setSelectedItem(RuntimeEnvironment.getApplication(), selection);
        // The flag is read through the class, so it is static and would carry over between tests
        // if it were not cleared here.
        MainFragment.isPlaying = false;
        controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        player = controller.get();
    }

    @After
    public void close() {
        // A test may already have destroyed the activity itself, and player stays null if open
        // never ran.
        if (player != null && !player.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends View> T view(final int id) {
        return player.findViewById(id);
    }

    /**
     * Moves the paused main looper's clock forward by millis and runs every task that falls due;
     * idle(0) runs only the tasks already due.
     */
    protected static void idle(final long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
