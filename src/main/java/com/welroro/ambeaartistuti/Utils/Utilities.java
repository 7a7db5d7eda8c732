package com.welroro.ambeaartistuti.Utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.welroro.ambeaartistuti.R;
import com.welroro.ambeaartistuti.config.Constants;

/**
 * Class is used to manage all utility methods
 */
public class Utilities {

    private static final String KEY_POSITION = "position";

    /**
     * Function to get Progress percentage
     *
     * @param currentDuration
     * @param totalDuration
     */
    public int getProgressPercentage(final long currentDuration, final long totalDuration) {
        // Both durations are cut to whole seconds before dividing, e.g. 30500 of 120000 ms →
        // 30/120 → 25.
        Double percentage = (double) 0;
        final long currentSeconds = (int) (currentDuration / 1000);
        final long totalSeconds = (int) (totalDuration / 1000);
        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;
        // return percentage
        return percentage.intValue();
    }

    /**
     * Function to change progress to timer
     *
     * @param progress      -
     * @param totalDuration returns current duration in milliseconds
     */
    public int progressToTimer(final int progress, final int totalDuration) {
        final int currentDuration;
        // This is the inverse of getProgressPercentage, truncated to a whole second, e.g. 25% of
        // 120000 ms → 30000.
        final int totalDurationSecond = totalDuration / 1000;
        currentDuration = ((int) ((((double) progress) / 100) * (totalDurationSecond))) * 1000;

        // return current duration in milliseconds
        return currentDuration;
    }

    /**
     * Function to convert milliseconds of time to Time Format Hours:Minutes:Seconds
     *
     * @param milliseconds
     */
    public String milliSecondsToTimer(final long milliseconds) {
        final String finalTimerString;
        final String secondsString;
        // Convert total duration into time
        final int hours = (int) (milliseconds / (1000 * 60 * 60));
        final int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        final int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        } else {
            finalTimerString = "";
        }
        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        // Prepending 0 to minutes if hours are shown and it is one digit
        return finalTimerString + (hours > 0 && minutes < 10 ? "0" : "") + minutes + ":" + secondsString;
    }

    /**
     * Method is used to set tab selection
     *
     * @param context
     * @param selection
     */
    public static void setSelectedItem(final Context context, final Constants.TAB selection) {
        // The preferences file is named after the app_name string. setSelectedItem and
        // getSelectionData must use the same file and key.
        final SharedPreferences sharedPreferences =
                context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The ordinal is stored, so reordering the TAB constants changes what saved values mean.
        editor.putInt(KEY_POSITION, selection.ordinal());
        editor.apply();
    }

    /**
     * Method is used to get tab selection
     *
     * @param context
     */
    public static Constants.TAB getSelectionData(final Context context) {
        final SharedPreferences sharedPreferences =
                context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        // When nothing is saved yet, the default of 1 selects the second TAB constant. A stored
        // value outside values() throws ArrayIndexOutOfBoundsException.
        final int position = sharedPreferences.getInt(KEY_POSITION, 1);
        return Constants.TAB.values()[position];
    }

    /**
     * Method is used to clear
     * notification
     *
     * @param context
     */
    public static void clearNotification(final Context context) {
        final String ns = Context.NOTIFICATION_SERVICE;
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);
        // Cancels only the untagged notification with id 0.
        notificationManager.cancel(0);
    }
}
