/*
 * Converts between "hh:mm:ss" text and milliseconds or seconds, extracts the text between two
 * markers, and picks a file path that does not yet exist on disk. All methods are static and share
 * no state, and MainFragment uses formatTime to show the playback position.
 */
package com.welroro.ambeaartistuti.tab;

import java.io.File;

public final class CurrentTime {

    /**
     * Blank input, or fewer than three colon-separated parts, gives 0, and parts after the third
     * are ignored. Example: "01:02:03" is 3723 seconds, returned as 3723000. A part that is not a
     * number makes Long.parseLong throw NumberFormatException.
     */
    public static long parseToMillis(String timeStr) {
        timeStr = timeStr.trim();
        if (timeStr.length() == 0) {
            return 0;
        }
        String[] timeStrSplit = timeStr.split(":");

        if (timeStrSplit.length < 3) { // expects hh:mm:ss
            return 0;
        }

        long hrs = Long.parseLong(timeStrSplit[0]);
        long min = Long.parseLong(timeStrSplit[1]);
        long sec = Long.parseLong(timeStrSplit[2]);
        long time = (hrs * 60L * 60L) + (min * 60L) + sec;

        return time * 1000;
    }

    /**
     * Hours are not wrapped at 24, and each field is padded to at least two digits. Example:
     * 3723000 ms gives 3723 seconds and 62 minutes, so the result is "01:02:03".
     */
    public static String formatTime(int milliSeconds) {
        int seconds = milliSeconds / 1000;
        int minutes = seconds / 60;
        String hrs = String.valueOf(minutes / 60);
        String mins = String.valueOf(minutes % 60);
        String sec = String.valueOf(seconds % 60);

        if (hrs.length() == 1) {
            hrs = "0" + hrs;
        }
        if (mins.length() == 1) {
            mins = "0" + mins;
        }
        if (sec.length() == 1) {
            sec = "0" + sec;
        }

        return hrs + ":" + mins + ":" + sec;
    }

    /**
     * Returns the text between the first left and the next right after it, or "" if either is
     * missing. Example: ("a[x]", "[", "]") gives "x".
     */
    public static String substringBetween(String text, String left, String right) {
        int index = text.indexOf(left, 0);
        if (index >= 0) {
            int start = index + left.length();
            index = text.indexOf(right, start);
            if (index > 0) {
                return text.substring(start, index);
            }
        }
        return "";
    }

    /**
     * Parses the same way as parseToMillis but skips the final multiplication, so "00:01:30" gives
     * 90.
     */
    public static long parseToSeconds(String timeStr) {
        timeStr = timeStr.trim();
        if (timeStr.length() == 0) {
            return 0;
        }
        String[] timeStrSplit = timeStr.split(":");
        if (timeStrSplit.length < 3) { // expects hh:mm:ss
            return 0;
        }
        long hrs = Long.parseLong(timeStrSplit[0]);
        long min = Long.parseLong(timeStrSplit[1]);
        long sec = Long.parseLong(timeStrSplit[2]);
        return (hrs * 60L * 60L) + (min * 60L) + sec;
    }

    /**
     * Tries directory + baseName + extension, then inserts "(1)", "(2)" and so on before the
     * extension until a path is free. Example: if "x.mp3" and "x(1).mp3" exist, the result is
     * "x(2).mp3". directory is joined as is, so it must end with a separator. The file is only
     * checked, never created.
     */
    public static String uniqueFilePath(String directory, String baseName, String extension) {
        String filePath = directory + baseName + extension;
        File file = new File(filePath);
        boolean exists = file.exists();
        int i = 1;
        while (exists) {

            filePath = directory + baseName + "(" + i + ")" + extension;

            exists = new File(filePath).exists();
            i++;
        }
        return filePath;
    }
}
