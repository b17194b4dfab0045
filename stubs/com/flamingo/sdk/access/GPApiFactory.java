/* Stand-in for the Guopan SDK (see README). */
package com.flamingo.sdk.access;

import android.content.Context;

public class GPApiFactory {

    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        GPApi.current = new GPApi();
        callback.onCallBack(GPApi.current);
    }
}
