package com.welroro.ambeaartistuti.lrcview;

/**
 * One timed line of lyrics.
 */
public class LrcRow implements Comparable<LrcRow> {
    /**
     * When the line begins, in milliseconds.
     */
    public long time;
    public String content;

    public LrcRow(final long time, final String content) {
        this.time = time;
        this.content = content;
    }

    @Override
    public int compareTo(final LrcRow another) {
        return Long.compare(time, another.time);
    }
}
