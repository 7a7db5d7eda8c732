package com.welroro.ambeaartistuti.config;

import android.content.Context;

import java.util.Locale;

public class Constants {

    /**
     * Utilities saves the ordinal and reads position 1 when nothing is saved, so the two playable
     * selections come first.
     */
    public enum TAB {
        AARTI, STUTI, LYRICS
    }

    /**
     * The display title of a TAB: the string resource named after it in lower case.
     */
    public static String getResourceId(final Context context, final TAB tab) {
        final int id = context.getResources().getIdentifier(tab.name().toLowerCase(Locale.ROOT), "string", context.getPackageName());
        return context.getString(id);
    }
}
