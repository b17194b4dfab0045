package com.duowan.supersdk.core;

import android.content.Context;

/**
 * Application hooks of a channel: ChannelConfig.App_Config names the class that implements them.
 */
public interface SdkAppExtraInterface {

    void beforeAppAttach(Context context);

    void afterAppOnCreate(Context context);
}
