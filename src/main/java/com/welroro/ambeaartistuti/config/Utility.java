/*
 * Lazily creates one shared instance that writes errors and info messages to Android's log.
 */
package com.welroro.ambeaartistuti.config;

import android.util.Log;

/**
 * One shared instance that writes the app's messages to Android's log.
 */
public class Utility {

    private static final String TAG = "AmbeAartiStuti";
    private static Utility instance;

    public static synchronized Utility getInstance() {
        if (instance == null) {
            instance = new Utility();
        }
        return instance;
    }

    public void logError(final Exception e) {
        // String.valueOf turns a null exception message into the text "null"; the stack trace is
        // logged with it.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public void logI(final String tag, final String msg) {
        Log.i(tag, msg);
    }
}
