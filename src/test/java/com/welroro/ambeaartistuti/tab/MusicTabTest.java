/*
 * Robolectric checks of the music tab, with the aarti selection opened before each test. The flame
 * frames cycle, the lamp and flame sit centred on the stage bottom, and the bells appear after two
 * seconds and ring on tap. The conch toggles its sound, the aarti button circles the flame, and
 * the flower button drops flowers that a second tap clears. Two helpers read a view's background
 * resource and an animation's translation at a chosen time.
 */
package com.welroro.ambeaartistuti.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.media.SoundPool;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.welroro.ambeaartistuti.R;
import com.welroro.ambeaartistuti.Utils.MyAnimation;
import com.welroro.ambeaartistuti.config.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicTabTest extends PlayerScreen {

    @Before
    public void openAarti() throws Exception {
        open(Constants.TAB.AARTI);
    }

    private int drawableOf(final View view) {
        // The resource id the current background was created from, so frames are compared by
        // resource.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static float[] endOf(final Animation animation, final long time) {
        final Transformation transformation = new Transformation();
        // Zero sizes are enough because only the translation is read; a start time of 0 makes the
        // time argument an offset into the animation.
        animation.initialize(0, 0, 0, 0);
        animation.setStartTime(0);
        animation.getTransformation(time, transformation);
        final float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    @Test
    public void flameFramesCycle() {
        final List<Integer> frames = Arrays.asList(R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5, R.drawable.f6);
        // Advances 250 ms before the first frame is read; the starting frame may be any of the
        // six.
        idle(250);
        final int first = frames.indexOf(drawableOf(view(R.id.imgFlame)));
        // Seven steps of 100 ms each move one frame on, wrapping from f6 back to f1, with the
        // image and the button showing the same frame.
        for (int i = 0; i <= 6; i++) {
            assertEquals((int) frames.get((first + i) % 6), drawableOf(view(R.id.imgFlame)));
            assertEquals((int) frames.get((first + i) % 6), drawableOf(view(R.id.btnFlame)));
            idle(100);
        }
    }

    @Test
    public void lampAndFlameStandCentredOnTheStageBottom() {
        final View stage = view(R.id.rlImageContainer);
        final View lamp = view(R.id.btnLamp);
        final View flame = view(R.id.btnFlame);
        assertEquals((stage.getWidth() - lamp.getWidth()) / 2, lamp.getLeft());
        assertEquals(stage.getHeight(), lamp.getBottom());
        // The flame must stand directly on the lamp's top, centred over it.
        assertEquals(lamp.getTop(), flame.getBottom());
        assertEquals(lamp.getLeft() + (lamp.getWidth() - flame.getWidth()) / 2, flame.getLeft());
    }

    @Test
    public void bellsSlideInAfterTwoSecondsAndATapRingsThem() throws Exception {
        // Still hidden at 1.9 s and shown by 2.1 s, which brackets the two-second delay.
        idle(1900);
        assertEquals(View.INVISIBLE, view(R.id.btnBellIcon).getVisibility());
        idle(200);
        for (final int bell : new int[]{R.id.btnBellIcon, R.id.btnBellIcon1}) {
            assertEquals(View.VISIBLE, view(bell).getVisibility());
            assertTrue(view(bell).getAnimation() instanceof TranslateAnimation);
        }
        view(R.id.btnBellIcon).performClick();
        view(R.id.btnBellIcon1).performClick();
        // The music fragment is the first child fragment of the player's first fragment.
        // Reflection reaches its private soundbell SoundManager and that object's SoundPool, to
        // count bell playbacks: one per tap.
        final Object music = player.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        final Field soundManager = MusicFragment.class.getDeclaredField("soundbell");
        soundManager.setAccessible(true);
        final Field pool = soundManager.getType().getDeclaredField("soundPool");
        pool.setAccessible(true);
        final SoundPool sounds = (SoundPool) pool.get(soundManager.get(music));
        assertEquals(2, shadowOf(sounds).getResourcePlaybacks(R.raw.bell).size());
        assertTrue(view(R.id.btnBellIcon).getAnimation() instanceof RotateAnimation);
    }

    @Test
    public void conchTapStartsItsSoundAndTheNextPausesIt() {
        view(R.id.btnSankh).performClick();
        // The conch player is a static field of MusicFragment, so its state is read directly.
        assertTrue(MusicFragment.mediaPlayerforshankh.isPlaying());
        assertTrue(view(R.id.btnSankh).getAnimation() != null);
        view(R.id.btnSankh).performClick();
        assertFalse(MusicFragment.mediaPlayerforshankh.isPlaying());
        assertNull(view(R.id.btnSankh).getAnimation());
    }

    @Test
    public void aartiTapCirclesTheFlameAndTheNextHidesIt() {
        view(R.id.btnAarti).performClick();
        final Animation circle = view(R.id.imgFlame).getAnimation();
        assertTrue(circle instanceof MyAnimation);
        assertSame(circle, view(R.id.imgFlamDefault).getAnimation());
        assertEquals(View.VISIBLE, view(R.id.imgFlamDefault).getVisibility());
        // Radius 150 over 6 s: a quarter round is 150 across and down, half a round 300 down.
        final float[] quarter = endOf(circle, 1490);
        assertEquals(150, quarter[0], 0.5);
        assertEquals(150, quarter[1], 0.5);
        final float[] half = endOf(circle, 2990);
        assertEquals(0, half[0], 0.5);
        assertEquals(300, half[1], 0.5);

        view(R.id.btnAarti).performClick();
        assertEquals(View.GONE, view(R.id.imgFlame).getVisibility());
        assertNull(view(R.id.imgFlamDefault).getAnimation());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxxhdpi")
    public void flowerTapDropsAllFlowersOntoTheArcAndTheNextClearsThem() {
        final View stage = view(R.id.rlImageContainer);
        // Successive drops use flower1 and then flower2; each round taps once to drop the flowers
        // and once to clear them.
        for (final int drawable : new int[]{R.drawable.flower1, R.drawable.flower2}) {
            view(R.id.btnFlower).performClick();
            float lowest = 0;
            for (int i = 0; i <= 50; i++) {
                // The flowers are views fl0 to fl50, found by name; hidden ones are skipped.
                final View flower = view(player.getResources().getIdentifier("fl" + i, "id", player.getPackageName()));
                assertEquals(drawable, drawableOf(flower));
                if (flower.getVisibility() == View.VISIBLE) {
                    final float[] end = endOf(flower.getAnimation(), 3500);
                    // At 3.5 s, a visible flower's translation must keep it within the stage's
                    // width and height.
                    assertTrue(end[0] >= 0 && end[0] + flower.getWidth() <= stage.getWidth());
                    assertTrue(end[1] >= 0 && end[1] + flower.getHeight() <= stage.getHeight());
                    lowest = Math.max(lowest, end[1]);
                }
            }
            // At least one flower must end below the stage's middle.
            assertTrue(lowest > stage.getHeight() / 2);
            view(R.id.btnFlower).performClick();
            // After clearing, the sampled flowers fl1 and fl25 must have no animation.
            assertNull(view(R.id.fl25).getAnimation());
            assertNull(view(R.id.fl1).getAnimation());
        }
    }
}
