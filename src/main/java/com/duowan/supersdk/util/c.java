package com.duowan.supersdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.duowan.supersdk.a.e;

public class c {

    /** The text, or "" for null. */
    public static String a(String text) {
        return text == null ? "" : text;
    }

    /** True when the text is null or empty. */
    public static boolean a(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Shows the tips to the player. */
    public static void b(String tips) {
        Toast.makeText(e.a_3, a(tips), Toast.LENGTH_LONG).show();
    }

    /** The channel id from the APK, or null. */
    public static String c(Context context) {
        return SdkConst.metaData(context, "SUPERSDK_CHANNEL_ID");
    }

    /** The SDK source from the APK, or null. */
    public static String f(Context context) {
        return SdkConst.metaData(context, "SUPERSDK_SOURCE");
    }
}
