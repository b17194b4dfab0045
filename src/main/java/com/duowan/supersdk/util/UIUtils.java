package com.duowan.supersdk.util;

import android.app.Activity;

public class UIUtils {

    /** The activity's current orientation, a Configuration.ORIENTATION_ value. */
    public static int getScreenOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }
}
