package com.duowan.supersdk.core;

import android.app.Application;
import android.content.Context;

import com.duowan.supersdk.a.e;
import com.duowan.supersdk.channel.ChannelConfig;

/**
 * The game's application: it keeps the application context for the SDK and runs the channel's
 * hooks named by ChannelConfig.App_Config.
 */
public class SuperSdkApplication extends Application {
    private SdkAppExtraInterface appExtra;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        e.a_3 = this;
        try {
            appExtra = (SdkAppExtraInterface) Class.forName(ChannelConfig.App_Config).newInstance();
        } catch (Exception ex) {
            throw new IllegalStateException("App_Config " + ChannelConfig.App_Config, ex);
        }
        appExtra.beforeAppAttach(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appExtra.afterAppOnCreate(this);
    }
}
