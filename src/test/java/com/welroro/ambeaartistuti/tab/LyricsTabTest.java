/*
 * Robolectric checks of the lyrics tab, using the PlayerScreen helpers. The selected TAB's lyrics
 * and sound load, the highlight moves with playback, a drag seeks the player, and LRC parsing
 * gives one row per time tag in time order. shownRows reads the text the lyrics view actually
 * draws.
 */
package com.welroro.ambeaartistuti.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welroro.ambeaartistuti.R;
import com.welroro.ambeaartistuti.config.Constants;
import com.welroro.ambeaartistuti.lrcview.DefaultLrcBuilder;
import com.welroro.ambeaartistuti.lrcview.LrcRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LyricsTabTest extends PlayerScreen {

    /**
     * The rows that the lyrics view draws, the highlighted one (drawn in the middle) first.
     */
    private List<String> shownRows() {
        final View lyrics = view(R.id.lrcview);
        // Drawing onto a fresh bitmap canvas records each drawText call in the legacy shadow
        // canvas, which the cast below relies on.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(lyrics.getWidth(), lyrics.getHeight(), Bitmap.Config.ARGB_8888));
        lyrics.draw(canvas);
        final ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            final ShadowCanvas.TextHistoryEvent row = drawn.getDrawnTextEvent(i);
            // With no drag under way, only the highlighted row sits at exactly half the height, so
            // it is put first and the others keep their draw order.
            rows.add(row.y == lyrics.getHeight() / 2f ? 0 : rows.size(), row.text);
        }
        return rows;
    }

    @Test
    public void theLyricsOfTheSelectionAreShown() throws Exception {
        open(Constants.TAB.AARTI);
        assertEquals("Placeholder aarti, first line", shownRows().get(0));
        assertTrue(shownRows().contains("Placeholder aarti, second line"));
        close();
        open(Constants.TAB.STUTI);
        assertEquals("Placeholder stuti, first line", shownRows().get(0));
        // The stuti selection must point the player at the raw resource b.
        assertEquals(DataSource.toDataSource("android.resource://" + player.getPackageName() + "/" + R.raw.b),
                shadowOf(MainFragment.mp).getDataSource());
    }

    @Test
    public void theHighlightFollowsPlayback() throws Exception {
        open(Constants.TAB.AARTI);
        view(R.id.btnPlay).performClick();
        // Advances 5.1 s of looper time after play. The real sleep then lets the timer thread run,
        // and idle(0) runs whatever it posted back.
        idle(5100);
        // The lyrics timer runs on its own thread once a second.
        Thread.sleep(2100);
        idle(0);
        assertEquals("Placeholder aarti refrain", shownRows().get(0));
    }

    @Test
    public void draggingTheLyricsSeeksToTheRowInTheMiddle() throws Exception {
        open(Constants.TAB.AARTI);
        final View lyrics = view(R.id.lrcview);
        // A text size of 50 times LrcView's 1.6 gives 80 px rows. The 160 px move upward sets
        // scrollY to 160, so the release makes row 0 + 2 current.
        final float rowHeight = 50 * 1.6f;
        final long now = SystemClock.uptimeMillis();
        lyrics.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300 - 2 * rowHeight, 0));
        lyrics.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300 - 2 * rowHeight, 0));
        idle(0);
        // The listener must seek the player to the start of row 2, which is 5000 ms in the
        // placeholder lyrics.
        assertEquals(2500 * 2, MainFragment.mp.getCurrentPosition());
        assertEquals("Placeholder aarti refrain", shownRows().get(0));
    }

    @Test
    public void lrcTextGivesARowPerTimeTagInTimeOrderAndSkipsUntaggedLines() {
        // Trace: [ti:Title] has no digits and yields no row. The chorus line yields 5000 and 1500
        // ms, sorted with 1500 first. [01:03.25] gives 60000 + 3250 = 63250, and "no tag" is
        // skipped. Empty text splits into one empty line that has no tag.
        final List<LrcRow> rows = new DefaultLrcBuilder().getLrcRows("[ti:Title]\r\n[00:05.00][00:01.50]chorus\r\n[01:03.25]verse\r\nno tag\r\n");
        assertEquals(3, rows.size());
        assertEquals(1500, rows.get(0).time);
        assertEquals("chorus", rows.get(0).content);
        assertEquals(5000, rows.get(1).time);
        assertEquals("chorus", rows.get(1).content);
        assertEquals(63250, rows.get(2).time);
        assertEquals("verse", rows.get(2).content);
        assertTrue(new DefaultLrcBuilder().getLrcRows("").isEmpty());
    }
}
