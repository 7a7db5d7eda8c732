/*
 * Robolectric checks of the entry screens. The splash hands over to the menu after about three
 * seconds, and the menu's play buttons save a TAB and open the player. The saved selection
 * defaults to STUTI, each drawer item starts its target and closes the drawer, and back closes an
 * open drawer before leaving. Drawer slides need frames stepped by drawFrames, because the looper
 * clock does not advance by itself.
 */
package com.welroro.ambeaartistuti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.welroro.ambeaartistuti.Utils.Utilities;
import com.welroro.ambeaartistuti.config.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashOpensTheMenuAfterThreeSecondsAndFinishes() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        final long start = System.currentTimeMillis();
        // Waits in real time, at most 5 s, idling the main looper every 50 ms so that anything the
        // splash posts back to it runs.
        while (!splash.isFinishing() && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 2900 leaves a little slack under the three seconds the splash must wait.
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertTrue(splash.isFinishing());
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playButtonsSaveTheSelectionAndOpenThePlayer() {
        final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // btnplay2 starts hidden, yet performClick still runs its listener.
        assertEquals(View.GONE, menu.findViewById(R.id.btnplay2).getVisibility());
        menu.findViewById(R.id.btnplay2).performClick();
        assertEquals(Constants.TAB.STUTI, Utilities.getSelectionData(menu));
        assertEquals(PlayerActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btnplay1).performClick();
        assertEquals(Constants.TAB.AARTI, Utilities.getSelectionData(menu));
        assertEquals(PlayerActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectionIsSavedAndIsTheSecondTabWhenNothingIsSaved() {
        // A fresh test application has nothing saved, so the selection falls back to position 1,
        // which is STUTI.
        assertEquals(Constants.TAB.STUTI, Utilities.getSelectionData(context));
        Utilities.setSelectedItem(context, Constants.TAB.AARTI);
        assertEquals(Constants.TAB.AARTI, Utilities.getSelectionData(context));
    }

    @Test
    public void drawerItemsOpenTheirTargetsAndCloseTheDrawer() {
        final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        final DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        final NavigationView nav = menu.findViewById(R.id.nav_view);
        // Order matters: each opened[i] is checked by index below.
        final int[] items = {R.id.nav_rate, R.id.nav_share, R.id.nav_more_apps, R.id.nav_privacy_policy};
        final Intent[] opened = new Intent[items.length];
        for (int i = 0; i < items.length; i++) {
            // Passing false opens the drawer without animation; closing does animate, so frames
            // are stepped before the check.
            drawer.openDrawer(GravityCompat.START, false);
            nav.getMenu().performIdentifierAction(items[i], 0);
            drawFrames(drawer);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            opened[i] = shadowOf(menu).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertEquals(menu.getString(R.string.rate_us_link) + "com.welroro.ambeaartistuti", opened[0].getDataString());
        // The share item wraps a plain-text send intent in a chooser, and its text ends with the
        // app's store id.
        final Intent share = opened[1].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, opened[1].getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.welroro.ambeaartistuti"));
        assertEquals(Intent.ACTION_VIEW, opened[2].getAction());
        assertEquals(menu.getString(R.string.market_link), opened[2].getDataString());
        assertEquals(PrivacyPolicy.class.getName(), opened[3].getComponent().getClassName());

        // With no app for the store link, the store's web page opens.
        shadowOf(menu.getApplication()).checkActivities(true);
        final Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=aarti"));
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        nav.getMenu().performIdentifierAction(R.id.nav_more_apps, 0);
        assertEquals(web.getDataString(), shadowOf(menu).getNextStartedActivity().getDataString());

        // Builds the policy screen from the exact intent the menu started.
        final PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class, opened[3]).setup().get();
        // The layout's root is a container whose first child holds the policy text.
        final ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(policy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        final MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        final DrawerLayout drawer = menu.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back only closes the drawer; the second finishes the menu.
        menu.onBackPressed();
        drawFrames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    /**
     * The device's frames, which run the drawer's slide: Robolectric draws none by itself.
     */
    private static void drawFrames(final View view) {
        // Twenty 50 ms steps give one second of frames, enough for the slide to end before the
        // asserts run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            view.computeScroll();
        }
    }
}
