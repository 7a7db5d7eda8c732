/*
 * Static helpers that convert "H:M:S" strings to milliseconds or seconds, format milliseconds as
 * "HH:MM:SS", cut text between two markers, and build a file path that does not yet exist by
 * adding a counter.
 */
package com.welroro.ambeaartistuti.Utils;

import java.io.File;

public final class CurrentTime {
	/**
	 * "01:02:03" gives (3600+120+3)*1000 = 3723000. Fewer than three parts gives 0, parts after
	 * the third are ignored, and a non-numeric part throws NumberFormatException.
	 */
	public static long parseTimeToMillis(final String time) {
		final String time_str = time.trim();
		if (time_str.length() == 0) {
			return 0;
		}
		final String[] time_parts = time_str.split(":");
		if (time_parts.length < 3) {
			return 0;
		}
		final long hours = Long.parseLong(time_parts[0]);
		final long minutes = Long.parseLong(time_parts[1]);
		final long seconds = Long.parseLong(time_parts[2]);
		final long time_inMillis = (hours * 60 * 60 + minutes * 60 + seconds) * 1000;
		return time_inMillis;
	}

	/**
	 * 3723000 gives 3723 s, so "01:02:03". Sub-second remainders are dropped, and hours are not
	 * limited to two digits.
	 */
	public static String formatMillis(final int progressInMillis) {
		final int progress = progressInMillis / 1000;
		String second = String.valueOf(progress % 60);
		String minute = String.valueOf((progress / 60) % 60);
		String hour = String.valueOf(((progress / 60) / 60));
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		if (second.length() == 1) {
			second = "0" + second;
		}
		String time = hour + ":" + minute + ":" + second;
		return time;
	}

	/**
	 * ("a[b]c", "[", "]") gives "b". The end marker is searched only after the start marker, and
	 * "" is returned if either marker is missing.
	 */
	public static String substringBetween(final String mainStr, final String from, final String to) {
		int fromIndex = mainStr.indexOf(from, 0);
		if (fromIndex >= 0) {
			fromIndex = fromIndex + from.length();
			final int toIndex = mainStr.indexOf(to, fromIndex);
			if (toIndex > 0) {
				final String subStr = mainStr.substring(fromIndex, toIndex);
				return subStr;
			}
		}
		return "";
	}

	/**
	 * Same parsing as parseTimeToMillis without the final *1000, so "01:02:03" gives 3723.
	 */
	public static long parseTimeToSeconds(final String time) {
		final String time_str = time.trim();
		if (time_str.length() == 0) {
			return 0;
		}
		final String[] time_parts = time_str.split(":");
		if (time_parts.length < 3) {
			return 0;
		}
		final long hours = Long.parseLong(time_parts[0]);
		final long minutes = Long.parseLong(time_parts[1]);
		final long seconds = Long.parseLong(time_parts[2]);
		final long time_inSeconds = (hours * 60 * 60 + minutes * 60 + seconds);
		return time_inSeconds;
	}

	/**
	 * parentPath is joined directly, so it must end with a separator. ("dir/", "song", ".mp3")
	 * tries song.mp3, then song(1).mp3, song(2).mp3 and so on until a path is free.
	 */
	public static String uniqueFilePath(final String parentPath, final String name, final String extension) {
		int c = 1;
		String uniquePath = parentPath + name + extension;
		boolean b = new File(uniquePath).exists();
		while (b) {
			uniquePath = parentPath + name + "(" + c + ")" + extension;
			b = new File(uniquePath).exists();
			c++;
		}
		return uniquePath;
	}
}
