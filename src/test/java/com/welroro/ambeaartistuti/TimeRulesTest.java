/*
 * Plain JUnit checks, run without Robolectric, of the time arithmetic: progress percent and its
 * inverse, timer text, hour-minute-second parsing and formatting, the text between marks, and free
 * file names. Several rules are asserted on both CurrentTime classes.
 */
package com.welroro.ambeaartistuti;

import static org.junit.Assert.assertEquals;

import com.welroro.ambeaartistuti.Utils.CurrentTime;
import com.welroro.ambeaartistuti.Utils.Utilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/**
 * The time and progress rules that the player and the lyrics rest on, in Utilities and in both
 * CurrentTime classes.
 */
public class TimeRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Utilities utilities = new Utilities();

    @Test
    public void progressPercentageAndItsInverseCountWholeSeconds() {
        // Only whole seconds count: 30500 ms is 30 s, and 30 of 120 s is 25 percent; going back,
        // 25 percent of 120 s is 30000 ms.
        assertEquals(25, utilities.getProgressPercentage(30500, 120000));
        assertEquals(30000, utilities.progressToTimer(25, 120000));
        // 12999 ms counts as 12 s, so half of it is 6 s, or 6000 ms.
        assertEquals(6000, utilities.progressToTimer(50, 12999));
    }

    @Test
    public void timerTextShowsHoursOnlyWhenThereAreAny() {
        // 5105 s is 1 h 25 min 5 s. Without hours, minutes are unpadded and seconds are padded to
        // two digits.
        assertEquals("1:25:05", utilities.milliSecondsToTimer(5105000));
        assertEquals("2:05", utilities.milliSecondsToTimer(125000));
    }

    @Test
    public void bothCurrentTimesParseAndFormatHoursMinutesSeconds() {
        // Surrounding spaces are trimmed; 1 h 2 min 3 s is 3723 s.
        assertEquals(3723000, CurrentTime.parseTimeToMillis(" 01:02:03 "));
        assertEquals(3723000, com.welroro.ambeaartistuti.tab.CurrentTime.parseToMillis(" 01:02:03 "));
        assertEquals(3723, CurrentTime.parseTimeToSeconds("01:02:03"));
        assertEquals(3723, com.welroro.ambeaartistuti.tab.CurrentTime.parseToSeconds("01:02:03"));
        // Text missing any of the three parts, or blank text, gives 0.
        assertEquals(0, CurrentTime.parseTimeToMillis("01:02"));
        assertEquals(0, com.welroro.ambeaartistuti.tab.CurrentTime.parseToMillis(" "));
        // Milliseconds are dropped, and hours do not wrap at 24: 90000000 ms shows as 25 h.
        assertEquals("01:02:03", CurrentTime.formatMillis(3723456));
        assertEquals("25:00:00", com.welroro.ambeaartistuti.tab.CurrentTime.formatTime(90000000));
    }

    @Test
    public void bothCurrentTimesTakeTheTextBetweenMarks() {
        assertEquals("x", CurrentTime.substringBetween("a[x]", "[", "]"));
        assertEquals("x", com.welroro.ambeaartistuti.tab.CurrentTime.substringBetween("a[x]", "[", "]"));
        // With no closing mark the result is empty.
        assertEquals("", CurrentTime.substringBetween("a[x", "[", "]"));
        assertEquals("x", CurrentTime.substringBetween("[x]", "[", "]"));
        assertEquals("x", com.welroro.ambeaartistuti.tab.CurrentTime.substringBetween("[x]", "[", "]"));
    }

    @Test
    public void bothCurrentTimesFindTheFirstFreeFileName() throws Exception {
        final String dir = folder.getRoot().getPath() + File.separator;
        assertEquals(dir + "song.mp3", CurrentTime.uniqueFilePath(dir, "song", ".mp3"));
        folder.newFile("song.mp3");
        folder.newFile("song(1).mp3");
        // song.mp3 and song(1).mp3 already exist, so the first free name is numbered 2.
        assertEquals(dir + "song(2).mp3", CurrentTime.uniqueFilePath(dir, "song", ".mp3"));
        assertEquals(dir + "song(2).mp3", com.welroro.ambeaartistuti.tab.CurrentTime.uniqueFilePath(dir, "song", ".mp3"));
    }
}
