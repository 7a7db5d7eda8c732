package com.welroro.ambeaartistuti.lrcview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses LRC text, lines such as "[01:02.50]words", into rows in time order. A line may carry
 * several time tags, one row each; lines with no time tag, such as "[ti:...]", are skipped.
 */
public class DefaultLrcBuilder {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

    public List<LrcRow> getLrcRows(final String rawLrc) {
        final List<LrcRow> rows = new ArrayList<>();
        for (final String line : rawLrc.split("\\r?\\n")) {
            final Matcher matcher = TIME_TAG.matcher(line);
            final List<Long> times = new ArrayList<>();
            int textStart = 0;
            while (matcher.find() && matcher.start() == textStart) {
                times.add(Long.parseLong(matcher.group(1)) * 60000 + Math.round(Double.parseDouble(matcher.group(2)) * 1000));
                textStart = matcher.end();
            }
            final String content = line.substring(textStart).trim();
            for (final long time : times) {
                rows.add(new LrcRow(time, content));
            }
        }
        Collections.sort(rows);
        return rows;
    }
}
