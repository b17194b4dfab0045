/*
 * Tests, under Robolectric, the application class that the manifest names and the result texts in
 * ChannelConfig. The first test checks the runner-built application and its app id. It then builds
 * a second SuperSdkApplication with ChannelConfig.App_Config set to the name of RecordingHooks, so
 * that application's attach and create steps must reach RecordingHooks through that name. The
 * second test maps known pay and init codes to fixed texts and unknown codes to an unknown-error
 * prefix.
 */
package com.duowan.supersdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.duowan.supersdk.a.e;
import com.duowan.supersdk.channel.ChannelConfig;
import com.duowan.supersdk.util.SdkConst;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKInitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SuperSdkApplicationTest {
    /**
     * Static because the application makes its own RecordingHooks instance, which the test never
     * holds; it is never cleared, so the assertion expects exactly one run's two entries.
     */
    static final List<String> hooks = new ArrayList<String>();

    public static class RecordingHooks implements SdkAppExtraInterface {
        @Override
        public void beforeAppAttach(Context context) {
            hooks.add("attach");
        }

        @Override
        public void afterAppOnCreate(Context context) {
            hooks.add("create");
        }
    }

    @Test
    public void manifestApplicationRunsTheAppConfigHooks() {
        SuperSdkApplication app = (SuperSdkApplication) RuntimeEnvironment.getApplication();
        assertSame(app, e.a_3);
        assertEquals("10001", SdkConst.getCurrentAppId());

        String appConfig = ChannelConfig.App_Config;
        // Restored in the finally block so the static config is back even if attach or onCreate
        // throws.
        ChannelConfig.App_Config = RecordingHooks.class.getName();
        try {
            SuperSdkApplication other = new SuperSdkApplication();
            // Attach comes before onCreate, as on the platform, and reuses the running
            // application's base context.
            other.attachBaseContext(app.getBaseContext());
            other.onCreate();
        } finally {
            ChannelConfig.App_Config = appConfig;
        }
        // The order matters: attach must be recorded before create.
        assertEquals("[attach, create]", hooks.toString());
    }

    @Test
    public void channelConfigTextsForKnownAndUnknownCodes() {
        assertEquals("支付回调:用户取消", ChannelConfig.getGPPayResultMsg(new GPPayResult(4)));
        // Only the prefix is checked for unknown codes such as 42.
        assertTrue(ChannelConfig.getGPPayResultMsg(new GPPayResult(42)).startsWith("支付回调:未知错误"));
        assertEquals("初始化回调:游戏需要更新", ChannelConfig.getGPSDKInitResultMsg(new GPSDKInitResult(3)));
        assertTrue(ChannelConfig.getGPSDKInitResultMsg(new GPSDKInitResult(9)).startsWith("初始化回调:未知错误"));
    }
}
