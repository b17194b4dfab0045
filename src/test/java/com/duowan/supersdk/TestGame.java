/*
 * A SuperSdkListener that turns each callback into a short string, prints it with the channel name
 * and queues it in events; it also supplies fixed order and role fixtures. Tests call a channel
 * method and then next(), which runs the Robolectric main looper until a callback is queued and
 * removes the oldest one. awaitLog works the same way for log lines. The queue is first in, first
 * out, so a test that skips a next() reads the earlier callback first.
 */
package com.duowan.supersdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import com.duowan.supersdk.a.e;
import com.duowan.supersdk.core.SuperSdkListener;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkPayOrder;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game in tests and the example: its listener prints and keeps every callback. */
public class TestGame implements SuperSdkListener {
    /**
     * Public so that tests can assert that no further callback arrived.
     */
    public final List<String> events = new ArrayList<String>();
    private final String name;

    public TestGame(String name) {
        this.name = name;
    }

    public static SdkPayOrder order() {
        SdkPayOrder order = new SdkPayOrder();
        order.orderId = "o1";
        order.itemId = "1001";
        order.itemName = "Gold";
        order.amount = 6;
        order.serverId = "s1";
        order.roleId = "r1";
        order.remark = "x y";
        return order;
    }

    public static SdkGameDataInfo role(SdkGameDataInfo.GameDataAct act) {
        SdkGameDataInfo role = new SdkGameDataInfo();
        role.mAct = act;
        role.mRoleId = "r1";
        role.mRoleName = "Hero";
        role.mLevel = "10";
        role.mServerId = "s1";
        role.mServerName = "One";
        role.mGuildName = "Guild";
        return role;
    }

    /** Sets a meta-data value of the APK's application. */
    public static void putMetaData(String key, String value) {
        // Writes into the live ApplicationInfo of Robolectric's package manager, so later
        // SdkConst.metaData reads see the value. The metaData bundle must already exist, or this
        // throws.
        shadowOf(e.a_3.getPackageManager()).getInternalMutablePackageInfo(e.a_3.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    private void add(String event) {
        System.out.println(name + ": " + event);
        events.add(event);
    }

    /** Runs the main looper until the next callback arrives, and returns it. */
    public String next() {
        // Fails the test when no callback arrives within five seconds.
        await("no callback", () -> !events.isEmpty());
        // Removes the oldest event, such as "init 0 " for an init whose message is empty.
        return events.remove(0);
    }

    /** Runs the main looper until a log line of the tag contains the text. */
    public static void awaitLog(String tag, String text) {
        await("no log " + tag + ": " + text, () -> ShadowLog.getLogsForTag(tag).stream()
                .anyMatch(item -> item.msg.contains(text)));
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    private static void await(String failure, BooleanSupplier condition) {
        // Each pass runs the tasks queued on the main looper, which delivers HTTP callbacks posted
        // from worker threads, and then checks the condition.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short sleep lets worker threads finish their requests between passes.
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
        }
        // Reached only after the deadline; fail throws AssertionError.
        fail(failure);
    }

    @Override
    public void onInit(int code, String msg) {
        add("init " + code + " " + msg);
    }

    @Override
    public void onLogin(int code, String msg, String sid, String account, String extInfo) {
        // Success shows sid, account and extInfo; failure shows only msg, as in "login 101
        // cancelled".
        add("login " + code + " " + (code == 0 ? sid + " " + account + " " + extInfo : msg));
    }

    @Override
    public void onLogout(int code, String msg) {
        add("logout " + code + " " + msg);
    }

    @Override
    public void onPay(int code, String msg) {
        add("pay " + code + " " + msg);
    }

    @Override
    public void onExit(int code, String msg) {
        add("exit " + code + " " + msg);
    }

    @Override
    public void onShowPlaza(int code) {
        add("plaza " + code);
    }
}
