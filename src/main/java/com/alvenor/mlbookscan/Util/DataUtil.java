/*
 * Stores a first-start flag in the private preferences file named DataUtil, under the key
 * FisrtData. The flag reads true until it is set otherwise.
 */
package com.alvenor.mlbookscan.Util;

import android.content.Context;

public class DataUtil {

    private static final String FILE = "DataUtil";

    /**
     * True until the first start has stored the sample book.
     */
    public static boolean getFisrtData(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("FisrtData", true);
    }

    public static void setFisrtData(Context context, boolean isFirst) {
        // apply writes to disk in the background, but a following get already sees the new value.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("FisrtData", isFirst).apply();
    }
}
