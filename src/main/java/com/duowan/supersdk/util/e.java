/*
 * Thin wrapper that writes a debug-level line to the Android log.
 */
package com.duowan.supersdk.util;

import android.util.Log;

public class e {

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
