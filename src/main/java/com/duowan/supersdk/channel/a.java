/*
 * Collects key-value fields in a process-wide singleton. On a(Context), it passes a copy of them
 * to the static start(Context, Map) of com.yy.yp.Prc, found by reflection. When that class or
 * method is absent or throws, only a warning is logged.
 */
package com.duowan.supersdk.channel;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge to the plugin com.yy.yp.Prc: it collects fields and hands them to the plugin.
 */
public class a {
    private static final a INSTANCE = new a();
    private final Map<String, Object> fields = new HashMap<String, Object>();

    public static a a() {
        return INSTANCE;
    }

    public synchronized void a(String key, Object value) {
        fields.put(key, value);
    }

    public synchronized void a(Context context) {
        try {
            Class.forName("com.yy.yp.Prc").getMethod("start", Context.class, Map.class)
                    .invoke(null, context, new HashMap<String, Object>(fields));
        } catch (Exception ex) {
            Log.w("plugin", "com.yy.yp.Prc not started", ex);
        }
    }
}
