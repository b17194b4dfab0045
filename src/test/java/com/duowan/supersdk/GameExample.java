/*
 * Runs one scripted session per channel under Robolectric against a local SDK server, printing
 * each callback the game listener receives. Each asynchronous step is followed by game.next(),
 * which runs the main looper until that callback arrives. colGameData and exitGame are not
 * awaited, and the exit step prints whether the process was killed.
 */
package com.duowan.supersdk;

import android.app.Activity;

import com.duowan.supersdk.channel.AbsChannelSdk;
import com.duowan.supersdk.channel.YySdkChannel;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.util.SdkConst;
import com.duowan.supersdk.yyguopansdkada.YYGuopanSdkAdapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import sdkserver.SdkServer;

/**
 * The game's part, for each channel: init, login, role data, pay, logout and exit, printing every
 * callback. Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void yyChannel() throws Exception {
        // Gson's lenient parsing accepts the single quotes and unquoted keys; here channelExtra is
        // a plain string and plugCode is 1.
        play("YY", "{data:{channelExtra:'yy-extra',plugCode:1}}");
    }

    @Test
    public void guopanChannel() throws Exception {
        // Here channelExtra is itself a JSON string, in the shape DwInitExtraEntity holds with
        // appId and appKey.
        play("Guopan", "{data:{channelExtra:\"{appId:'g1',appKey:'k1'}\"}}");
    }

    private void play(String name, String initResultJson) throws Exception {
        // Points SdkConst.getServerUrl at the test server before any request URL is built.
        System.setProperty(SdkConst.SERVER_PROPERTY, SdkServer.start());
        AbsChannelSdk channel = name.equals("YY") ? new YySdkChannel() : new YYGuopanSdkAdapter();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestGame game = new TestGame(name);
        // Set before init, so ListenerMgr does not drop the init callback.
        channel.getListenerMgr().setListener(game);

        SdkInitResult initResult = new Gson().fromJson(initResultJson, SdkInitResult.class);
        SdkInitInfo initInfo = new SdkInitInfo();
        // appid comes from SUPERSDK_APPID in the test APK's meta-data.
        initInfo.appid = SdkConst.getCurrentAppId();
        channel.setmSuperSdkInitResult(initResult);
        channel.init(activity, initInfo, initResult);
        game.next();
        channel.login(activity);
        game.next();

        channel.colGameData(activity, TestGame.role(SdkGameDataInfo.GameDataAct.CREATE_ROLE));
        System.out.println(name + ": role data sent for " + channel.getChannelName() + " " + channel.getChannelId());

        channel.pay(activity, TestGame.order());
        game.next();
        channel.logout(activity);
        game.next();
        channel.exitGame(activity);
        System.out.println(name + ": exit, process killed = " + ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
