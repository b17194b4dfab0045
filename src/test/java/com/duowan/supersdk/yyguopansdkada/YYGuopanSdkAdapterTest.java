/*
 * Drives YYGuopanSdkAdapter against GPApi, a local SdkServer and TestGame. TestGame is the
 * listener: it collects each callback as a "kind code message" string, and next() hands these back
 * one at a time. Before each test a server address goes into a system property and a new adapter
 * is built. Most tests then initialise with an appId and appKey and read or tweak GPApi.current,
 * the API that GPApiFactory handed out last. Each test checks the reported strings, the last
 * request the server saw and the state left in GPApi.
 */
package com.duowan.supersdk.yyguopansdkada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.duowan.supersdk.TestGame;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.excpreport.ExceptionReport;
import com.duowan.supersdk.util.SdkConst;
import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.Map;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YYGuopanSdkAdapterTest {
    private YYGuopanSdkAdapter adapter;
    private final TestGame game = new TestGame("guopan");
    private Activity activity;

    /**
     * Counts onWindowFocusChanged calls without calling super, so the adapter's lifecycle methods
     * can be seen giving focus.
     */
    public static class FocusActivity extends Activity {
        int focusCalls;

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            focusCalls++;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Set before the adapter is built so that its requests reach this server.
        System.setProperty(SdkConst.SERVER_PROPERTY, SdkServer.start());
        adapter = new YYGuopanSdkAdapter();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Every result the tests read with game.next() comes through this listener.
        adapter.getListenerMgr().setListener(game);
    }

    /**
     * Gson's lenient reading accepts the unquoted keys and the single-quoted extra, so an extra
     * like {appId:'g1'} nests inside the double-quoted channelExtra; returns the one result that
     * init reports.
     */
    private String init(String extra) {
        SdkInitResult result = new Gson().fromJson("{data:{channelExtra:\"" + extra + "\"}}", SdkInitResult.class);
        adapter.init(activity, new SdkInitInfo(), result);
        return game.next();
    }

    /**
     * Returns GPApi.current so callers can read the uin and token or set result codes after a
     * successful init and login.
     */
    private GPApi initAndLogin() {
        assertEquals("init 0 初始化成功", init("{appId:'g1',appKey:'k1'}"));
        adapter.login(activity);
        assertTrue(game.next().startsWith("login 0 "));
        return GPApi.current;
    }

    @Test
    public void initParsesTheExtraAndReportsTheSdkCode() {
        // A null init result and an empty extra both give 103 with the parameter text; an extra
        // without appKey makes GPApi answer 2, reported as 103 with ChannelConfig's init text.
        adapter.init(activity, new SdkInitInfo(), null);
        assertEquals("init 103 初始化参数获取失败", game.next());
        assertEquals("init 103 初始化参数获取失败", init(""));
        assertEquals("init 103 初始化回调:初始化配置错误", init("{appId:'g1'}"));
        assertEquals("init 0 初始化成功", init("{appId:'g1',appKey:'k1'}"));
    }

    @Test
    public void loginBindsTheAccountThroughTheServer() {
        GPApi api = initAndLogin();
        // lastRequest holds the form fields of the server's last request; data carries the GPApi
        // uin and token as JSON.
        Map<String, String> check = SdkServer.lastRequest;
        assertEquals("{\"userId\":\"" + api.getLoginUin() + "\",\"token\":\"" + api.getLoginToken() + "\"}",
                check.get("data"));
        assertEquals("guopan GUOPAN_An guopan", check.get("channelSource") + " " + check.get("channelId")
                + " " + check.get("sdkSource"));
        assertEquals(api.getLoginUin(), adapter.getChannelUid());

        // answerNext sets the next reply: a 200 with status 403 gives a failure carrying the
        // server message, and a 502 gives the network-failure text.
        SdkServer.answerNext(200, "{status:403,message:'denied'}");
        adapter.login(activity);
        assertEquals("login 101 登录失败:denied", game.next());
        SdkServer.answerNext(502, "");
        adapter.login(activity);
        assertEquals("login 101 登录失败网络异常", game.next());
    }

    @Test
    public void failedSdkLoginReachesTheLoginListener() {
        init("{appId:'g1',appKey:'k1'}");
        // With loginCode 1, GPApi makes no new account and answers with that code; the adapter
        // reports 101.
        GPApi.current.loginCode = 1;
        adapter.login(activity);
        assertEquals("login 101 登录失败", game.next());
    }

    @Test
    public void reloginLogsOutAndForgetsTheAccount() {
        GPApi api = initAndLogin();
        // A relogin while logged in reports a logout, clears both the adapter's uid and GPApi's
        // uin, and logs a report under ExceptionReport.TAG.
        adapter.login(activity, true);
        assertEquals("logout 0 登出成功", game.next());
        assertNull(adapter.getChannelUid());
        assertNull(api.getLoginUin());
        TestGame.awaitLog(ExceptionReport.TAG, "果盘_安卓渠道重复刷登录接口");
    }

    @Test
    public void sdkLogoutAndAccountSwitch() {
        GPApi api = initAndLogin();
        // An SDK-side logout and an SDK-side account switch each reach the game as a forced
        // logout.
        api.fireLogout();
        assertEquals("logout 0 强制退出", game.next());
        api.fireSwitchAccount();
        assertEquals("logout 0 强制退出", game.next());
        String switched = api.getLoginUin();
        adapter.login(activity, false);
        adapter.login(activity, true);
        assertEquals(switched, api.getLoginUin());
        // The success is read only after the main looper has idled for a second, so a delayed post
        // from the adapter can run; the uid then equals the switched uin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(game.next().startsWith("login 0 "));
        assertEquals(switched, adapter.getChannelUid());
    }

    @Test
    public void logout() {
        GPApi api = initAndLogin();
        adapter.logout(activity);
        assertEquals("logout 0 登出成功", game.next());
        assertNull(api.getLoginUin());
    }

    @Test
    public void payMakesTheServerOrderThenBuys() {
        GPApi api = initAndLogin();
        SdkPayOrder order = TestGame.order();
        // GPApi's payCode starts at 4, so the first purchase reports 102 with the user-cancelled
        // text after the server order has been made.
        adapter.pay(activity, order);
        assertEquals("pay 102 支付回调:用户取消", game.next());
        assertEquals("{amount=6, appId=g1, extData=x y, productDesc=1001_Gold, productName=Gold, roleId=r1, "
                        + "sdkOrderId=o1, serverId=s1, uid=" + api.getLoginUin() + "}",
                SdkServer.lastRequest.toString());
        // lastPayment is what the adapter passed to buy.
        assertEquals("Uo1 Gold 6 r1 s1", api.lastPayment.mSerialNumber + " " + api.lastPayment.mItemName + " "
                + api.lastPayment.mItemPrice + " " + api.lastPayment.mPlayerId + " " + api.lastPayment.mServerId);
        api.payCode = 0;
        adapter.pay(activity, order);
        assertEquals("pay 0 success", game.next());

        // Each failing reply gives "下单失败": a 200 with status 500, a 200 whose body is an array and
        // a 500.
        String[][] failures = {{"200", "{status:500}"}, {"200", "[1]"}, {"500", ""}};
        for (String[] answer : failures) {
            SdkServer.answerNext(Integer.parseInt(answer[0]), answer[1]);
            adapter.pay(activity, order);
            assertEquals("pay 102 下单失败", game.next());
        }
    }

    @Test
    public void exitEndsTheProcessOnlyOnCode1() {
        init("{appId:'g1',appKey:'k1'}");
        GPApi.current.exitCode = 0;
        adapter.exitGame(activity);
        // ShadowProcess records the kill instead of ending the test JVM.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        GPApi.current.exitCode = 1;
        adapter.exitGame(activity);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void roleDataUploadsItsType() {
        init("{appId:'g1',appKey:'k1'}");
        SdkGameDataInfo role = TestGame.role(null);
        // A null info uploads nothing; neither does the role with a null act, since the size is 3
        // after the three acts.
        adapter.colGameData(activity, null);
        adapter.colGameData(activity, role);
        String types = "";
        for (SdkGameDataInfo.GameDataAct act : SdkGameDataInfo.GameDataAct.values()) {
            role.mAct = act;
            adapter.colGameData(activity, role);
            types += GPApi.current.uploaded.get(GPApi.current.uploaded.size() - 1).mType + " ";
        }
        // In enum order, the acts map to 102 create role, 100 enter server and 101 role update.
        assertEquals("102 100 101 ", types);
        assertEquals(3, GPApi.current.uploaded.size());
        GPSDKPlayerInfo info = GPApi.current.uploaded.get(0);
        assertEquals("r1 Hero 10 s1 One Guild", info.mPlayerId + " " + info.mPlayerNickName + " " + info.mGameLevel
                + " " + info.mServerId + " " + info.mServerName + " " + info.mPartyName);
    }

    @Test
    public void channelIdAndSource() throws Exception {
        assertEquals("GUOPAN_An", adapter.getChannelId());
        assertEquals("guopan", adapter.getSDKSource());
        // The override shows the channel id is read from manifest meta-data when asked, not fixed
        // at construction.
        TestGame.putMetaData("SUPERSDK_CHANNEL_ID", "GUOPAN_7");
        assertEquals("GUOPAN_7", adapter.getChannelId());
    }

    @Test
    public void startResumeAndRestartGiveWindowFocus() {
        // Not set up, so only the adapter's calls touch focus: start, resume and restart give it
        // and pause does not, which makes 3.
        FocusActivity focus = Robolectric.buildActivity(FocusActivity.class).get();
        adapter.onStart(focus);
        adapter.onResume(focus);
        adapter.onRestart(focus);
        adapter.onPause(focus);
        assertEquals(3, focus.focusCalls);
    }
}
