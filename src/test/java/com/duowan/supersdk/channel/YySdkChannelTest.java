/*
 * Exercises YySdkChannel under Robolectric with a local SdkServer and with GameSDK and Prc, whose
 * static fields record calls and steer outcomes. setUp resets that shared state, points the SDK at
 * the server and registers a fresh TestGame before each test. Each test triggers channel methods,
 * then reads the game's callbacks in order with next() or checks the recorded SDK calls, server
 * request fields, toasts and log lines.
 */
package com.duowan.supersdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.duowan.client.GameSDK;
import com.duowan.client.proxy.result.ReportResult;
import com.duowan.client.proxy.result.Result;
import com.duowan.supersdk.TestGame;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.excpreport.ExceptionReport;
import com.duowan.supersdk.util.SdkConst;
import com.google.gson.Gson;
import com.yy.yp.Prc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class YySdkChannelTest {
    /**
     * JUnit rebuilds instance fields for each test, but the channel's static cachedChannelId is
     * shared across tests.
     */
    private final YySdkChannel channel = new YySdkChannel();
    private final TestGame game = new TestGame("yy");
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        System.setProperty(SdkConst.SERVER_PROPERTY, SdkServer.start());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel.getListenerMgr().setListener(game);
        // GameSDK's static flags and call list persist between tests, so they are reset here.
        GameSDK.paid = false;
        GameSDK.loginFailure = null;
        GameSDK.calls.clear();
    }

    /**
     * Parses a minimal init result with the given plugCode, runs init, and requires success before
     * the test continues.
     */
    private void init(int plugCode) {
        SdkInitResult result = new Gson().fromJson("{data:{channelExtra:'extra',plugCode:" + plugCode + "}}",
                SdkInitResult.class);
        channel.setmSuperSdkInitResult(result);
        channel.init(activity, new SdkInitInfo(), result);
        assertEquals("init 0 ", game.next());
    }

    private String login() {
        channel.login(activity);
        return game.next();
    }

    @Test
    public void initNeedsTheChannelExtra() {
        // A null init result fails with code 103 and leaves the init flag false.
        channel.init(activity, new SdkInitInfo(), null);
        assertEquals("init 103 初始化参数获取失败", game.next());
        assertFalse(channel.getListenerMgr().isInit());
        init(0);
        // The first recorded SDK call is the init with the channel extra.
        assertEquals("init null extra", GameSDK.calls.get(0));
    }

    @Test
    public void loginIsCheckedWithTheServer() {
        // Before init, a login produces no callback at all.
        channel.login(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(game.events.isEmpty());
        init(0);
        String login = login();
        // The success string is the sid, then an account like yy123, then JSON extInfo with a
        // nick, an empty portrait and gender 1.
        assertTrue(login, login.matches("login 0 \\S+ yy\\d+ \\{.*\"nick\":\"player\\d+\".*}")
                && login.contains("\"portrait\":\"\"") && login.contains("\"gender\":\"1\""));
        // The check request's channelId is the APK channel id with a YY# prefix.
        assertEquals("YY#" + channel.getChannelId(), SdkServer.lastRequest.get("channelId"));
        assertEquals("mgsdk", SdkServer.lastRequest.get("channelSource"));
        assertEquals("10001", SdkServer.lastRequest.get("appId"));
        assertTrue(channel.getChannelUid().matches("\\d+"));

        // A login failure on the SDK side passes its message through with code 101.
        GameSDK.loginFailure = "cancelled";
        assertEquals("login 101 cancelled", login());
    }

    @Test
    public void serverAnswersDecideTheLogin() {
        init(0);
        // Each row gives the HTTP status, the response body, the expected callback prefix and the
        // expected latest toast. The toast column stays at tip2 after the command 2 row, so no row
        // after it shows a new toast.
        String[][] cases = {
                {"200", "{status:500,message:'busy'}", "login 101 登录失败:busy", null},
                {"200", "{status:200}", "login 101 登录失败:data is null", null},
                {"200", "{status:200,data:{sid:'s1',command:1,loginTips:'tip1'}}", "login 0 s1 ", "tip1"},
                {"200", "{status:200,data:{sid:'s2',command:2,loginTips:'tip2'}}", "login 101 tip2", "tip2"},
                {"200", "{status:200,data:{sid:'',command:0,loginTips:'tip0'}}", "login 101 tip0", "tip2"},
                {"200", "{status:200,data:{sid:'s3',command:3,loginTips:'tip3'}}", "login 101 tip3", "tip2"},
                {"200", "", "login 101 登录失败 response is null", "tip2"},
                {"200", "null", "login 101 登录失败 response is invalid", "tip2"},
                {"503", "", "login 101 登录失败网络异常", "tip2"},
        };
        for (String[] answer : cases) {
            // Sets the server's answer for the following login check.
            SdkServer.answerNext(Integer.parseInt(answer[0]), answer[1]);
            assertTrue(answer[1], login().startsWith(answer[2]));
            assertEquals(answer[3], ShadowToast.getTextOfLatestToast());
        }
        // A body that is not JSON produces no callback; an exception report is logged instead.
        SdkServer.answerNext(200, "not json");
        channel.login(activity);
        TestGame.awaitLog(ExceptionReport.TAG, "自有渠道SDKcheck结果异常");
        assertTrue(game.events.isEmpty());
    }

    @Test
    public void switchLoginLogsOutAndForgetsTheAccount() {
        init(0);
        login();
        // isSwitch true logs out first, giving a logout callback and a cleared channel uid. Then a
        // user-operation exception report is logged and no login callback follows.
        channel.login(activity, true);
        assertEquals("logout 0 ", game.next());
        assertNull(channel.getChannelUid());
        TestGame.awaitLog(ExceptionReport.TAG, "Excep_UserOpration");
        assertTrue(game.events.isEmpty());
    }

    @Test
    public void logout() {
        init(0);
        channel.logout(activity);
        assertEquals("logout 0 ", game.next());
    }

    @Test
    public void payAnswersUnpaidUntilThePlayerPays() {
        init(0);
        SdkPayOrder order = TestGame.order();
        channel.pay(activity, order);
        // An unpaid order answers 102 with the SDK's result text. The order sent to the SDK has
        // proDesc built as itemId-itemName, here 1001-Gold.
        assertTrue(game.next().startsWith("pay 102 Result{category=3, success=false"));
        assertEquals("1001-Gold", GameSDK.lastOrder.proDesc);
        assertEquals("Gold 6 s1 r1 1001", GameSDK.lastOrder.prodName + " " + GameSDK.lastOrder.amount
                + " " + GameSDK.lastOrder.serverId + " " + GameSDK.lastOrder.roleId + " " + GameSDK.lastOrder.itemId);
        GameSDK.paid = true;
        channel.pay(activity, order);
        // Once paid, the callback message is the game's order id.
        assertEquals("pay 0 o1", game.next());
    }

    @Test
    public void exitKillsTheProcessOrReports201() {
        init(0);
        channel.exitGame(activity);
        // Exit while the SDK is alive kills the process; after onDestroy, it reports code 201
        // instead.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        channel.onDestroy(activity);
        channel.exitGame(activity);
        assertEquals("exit 201 ", game.next());
    }

    @Test
    public void roleDataReachesTheSdkAndThePlugin() {
        init(1);
        // Takes the account at index 3 of "login 0 sid yy123 {...}" and drops its two-letter
        // prefix, giving "123", the uid the plugin should receive.
        String uid = login().split(" ")[3].substring(2);
        SdkGameDataInfo role = TestGame.role(null);
        for (SdkGameDataInfo.GameDataAct act : SdkGameDataInfo.GameDataAct.values()) {
            role.mAct = act;
            channel.colGameData(activity, role);
        }
        // Index 0 is the init call, so indices 1 to 3 are the three role acts in enum order.
        assertEquals("[onRoleCreate r1 10 s1, enterServer s1 r1 10, onRoleLevelUp r1 10 s1]",
                GameSDK.calls.subList(1, 4).toString());
        assertEquals("Hero", Prc.fields.get("roleName"));
        assertEquals(uid, Prc.fields.get("userName"));
        // plugCode 1 from init reaches the plugin as onOff 1L.
        assertEquals(1L, Prc.fields.get("onOff"));
        assertEquals("10001", Prc.fields.get("gameId"));
    }

    @Test
    public void channelIdComesFromTheApkOnceAProcess() throws Exception {
        Field cache = YySdkChannel.class.getDeclaredField("cachedChannelId");
        cache.setAccessible(true);
        // Clearing the static cache forces a fresh read from the APK meta-data; it is cleared
        // again at the end so later tests start uncached.
        cache.set(null, "");
        assertEquals("YY_TEST", channel.getChannelId());
        assertEquals("yy_fx", channel.resolveSdkSource());
        cache.set(null, "");
        TestGame.putMetaData("SUPERSDK_CHANNEL_ID", "YY_YY_7");
        // A channel id of YY_YY_7 maps to source yy_ly, whereas YY_TEST gives yy_fx.
        assertEquals("yy_ly", channel.getSDKSource());
        TestGame.putMetaData("SUPERSDK_CHANNEL_ID", "YY_OTHER");
        // The cache keeps the first value read, so changing the meta-data afterwards has no
        // effect.
        assertEquals("YY_YY_7", channel.getChannelId());
        TestGame.putMetaData("SUPERSDK_SOURCE", "apk_source");
        // An explicit SUPERSDK_SOURCE in the APK takes precedence over the mapping.
        assertEquals("apk_source", channel.resolveSdkSource());
        cache.set(null, "");
    }

    @Test
    public void userCentreAndForumReachTheSdk() {
        channel.onDestroy(activity);
        // After onDestroy and before init, the user centre is not offered.
        assertFalse(channel.needShowUserCenter(activity));
        init(0);
        assertTrue(channel.needShowUserCenter(activity));
        assertTrue(channel.isShowForum(activity));
        channel.openUserCenter(activity);
        channel.toForum(activity);
        // Indices 0 and 1 hold the onDestroy and init calls.
        assertEquals("[openCpUserCenter, toForum]", GameSDK.calls.subList(2, 4).toString());
    }

    @Test
    public void plazaAndReportEventsOfTheSdk() {
        init(0);
        // Only the successful category 5 result reaches the game, as plaza 0.
        GameSDK.send(new Result(5, false, null));
        GameSDK.send(new Result(5, true, null));
        assertEquals("plaza 0", game.next());
        assertTrue(game.events.isEmpty());
        GameSDK.send(new ReportResult(true, "2", "v2"));
        GameSDK.send(new ReportResult(true, "1", "v1"));
        // Of the two report results, only the one carrying "1" is logged under statistics.
        assertEquals(1, ShadowLog.getLogsForTag("statistics").size());
        assertTrue(ShadowLog.getLogsForTag("statistics").get(0).msg.endsWith("value=v1"));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        channel.onResume(activity);
        channel.onPause(activity);
        channel.changeOrientation(activity, 99);
        channel.onDestroy(activity);
        // Lifecycle calls are forwarded in order, and changeOrientation passes the activity's
        // actual orientation, not the 99 requested.
        assertEquals("[onResume, onPause, changeOrientation " + activity.getResources().getConfiguration().orientation
                + ", terminate]", GameSDK.calls.toString());
    }
}
