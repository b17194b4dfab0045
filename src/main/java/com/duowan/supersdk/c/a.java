package com.duowan.supersdk.c;

import android.util.Log;

/**
 * Statistics: values are reported with the uid of the player who is logged in.
 */
public class a {
    private static String uid = "";

    public static void e(String uid) {
        a.uid = uid;
    }

    public static void a(String value) {
        Log.i("statistics", "uid=" + uid + " value=" + value);
    }
}
