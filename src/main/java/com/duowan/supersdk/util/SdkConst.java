package com.duowan.supersdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.duowan.supersdk.a.e;

public class SdkConst {
    /** The system property that holds the SDK server's base address. */
    public static final String SERVER_PROPERTY = "supersdk.server";

    public static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY, "https://openpay.union-pay.example");
    }

    public static String getCurrentAppId() {
        return metaData(e.a_3, "SUPERSDK_APPID");
    }

    /** A meta-data value of the APK's application, or null when it is absent. */
    public static String metaData(Context context, String key) {
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            Object value = bundle == null ? null : bundle.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
}
