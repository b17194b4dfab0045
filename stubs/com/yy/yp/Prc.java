/* Stand-in for the YY plugin (see README): it keeps the fields that channel.a hands it. */
package com.yy.yp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Prc {
    public static final Map<String, Object> fields = new HashMap<String, Object>();

    public static void start(Context context, Map<String, Object> values) {
        fields.putAll(values);
    }
}
