/*
 * start drives the sequence and show does the work for each screen: it builds the activity from
 * its intent, draws the decor view into a bitmap and saves it. Device.decodeSounds runs before the
 * first activity so that the shadowed media player already knows each raw sound's length.
 */
package com.welroro.ambeaartistuti;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, which plays the device: launches the manifest's launcher
 * activity, lets the splash's 3 s pass, starts the activity that it opened, and writes what each
 * screen shows to target/screens/. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Device.decodeSounds(RuntimeEnvironment.getApplication());
        final Activity splash = show(launch);
        // Up to fifty real-time waits of 100 ms, about 5 s in all, idling the main looper each
        // time; the loop ends early once the splash finishes.
        for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity show(final Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name one explicitly, as
        // a launch intent from the package manager does.
        final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Started " + type.getName());
        final View screen = activity.getWindow().getDecorView();
        // Native graphics mode makes this drawing produce real pixels; the size is whatever the
        // decor view was laid out to during setup.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + type.getSimpleName() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }
}
