package com.duowan.supersdk.a;

import android.content.Context;

import com.duowan.supersdk.util.SdkConst;

/**
 * SDK globals: a_3 is the application context, a() the game id.
 */
public class e {
    public static Context a_3;

    public static String a() {
        return SdkConst.getCurrentAppId();
    }
}
