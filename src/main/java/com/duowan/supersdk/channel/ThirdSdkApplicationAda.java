/*
 * Implements the two application hooks of SdkAppExtraInterface as empty methods, so attach and
 * onCreate do no work.
 */
package com.duowan.supersdk.channel;

import android.content.Context;

import com.duowan.supersdk.core.SdkAppExtraInterface;

public class ThirdSdkApplicationAda implements SdkAppExtraInterface {

    @Override
    public void beforeAppAttach(Context context) {

    }

    @Override
    public void afterAppOnCreate(Context context) {

    }
}
