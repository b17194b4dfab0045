/*
 * Stand-in for the YY game SDK, which can't be had here (see README). It answers through the
 * notifier as the SDK does: category 0 init, 1 login, 2 logout, 3 pay, 4 exit. Payment answers
 * unpaid unless a test sets paid; a test can make login fail and send any result (plaza, report).
 * Every other call is recorded in calls.
 */
package com.duowan.client;

import android.app.Activity;

import com.duowan.client.proxy.PayOrder;
import com.duowan.client.proxy.result.ExitResult;
import com.duowan.client.proxy.result.IResultNotifier;
import com.duowan.client.proxy.result.LoginResult;
import com.duowan.client.proxy.result.PayResult;
import com.duowan.client.proxy.result.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GameSDK {
    public static final List<String> calls = new ArrayList<String>();
    /** Set by a test only: whether the player pays. */
    public static boolean paid;
    /** Set by a test only: the reason the next logins fail, or null. */
    public static String loginFailure;
    public static PayOrder lastOrder;
    private static IResultNotifier notifier;
    private static long nextUid = 10000;

    public static void init(Activity activity, String appId, String channelExtra, int orientation,
                            boolean landscapeOnly, boolean debug, IResultNotifier resultNotifier) {
        notifier = resultNotifier;
        calls.add("init " + appId + " " + channelExtra);
        send(new Result(0, true, null));
    }

    /** A result from the SDK, as if the player had done something in its UI. */
    public static void send(Result result) {
        if (notifier == null) {
            throw new IllegalStateException("GameSDK is not initialised");
        }
        notifier.onResult(result);
    }

    public static void login() {
        LoginResult result = new LoginResult(loginFailure == null, loginFailure);
        if (result.success) {
            result.uid = nextUid++;
            result.sessionId = UUID.randomUUID().toString();
            result.account = "yy" + result.uid;
            result.nick = "player" + result.uid;
            result.sex = 1;
        }
        send(result);
    }

    public static void logout() {
        send(new Result(2, true, null));
    }

    public static void pay(PayOrder order) {
        lastOrder = order;
        send(new PayResult(paid, paid ? null : "unpaid", order.orderId));
    }

    public static void exitGame(Activity activity) {
        send(new ExitResult(true));
    }

    public static void terminate(Activity activity) {
        calls.add("terminate");
        notifier = null;
    }

    public static void onResume() {
        calls.add("onResume");
    }

    public static void onPause() {
        calls.add("onPause");
    }

    public static void changeOrientation(int orientation) {
        calls.add("changeOrientation " + orientation);
    }

    public static void onRoleCreate(String roleId, String level, String serverId) {
        calls.add("onRoleCreate " + roleId + " " + level + " " + serverId);
    }

    public static void onRoleLevelUp(String roleId, String oldLevel, String level, String serverId) {
        calls.add("onRoleLevelUp " + roleId + " " + level + " " + serverId);
    }

    public static void enterServer(String serverId, String roleId, String level) {
        calls.add("enterServer " + serverId + " " + roleId + " " + level);
    }

    public static void openCpUserCenter(Activity activity) {
        calls.add("openCpUserCenter");
    }

    public static boolean hasShowCpUserCenter(Activity activity) {
        return notifier != null;
    }

    public static boolean isShowForum(Activity activity) {
        return notifier != null;
    }

    public static void toForum(Activity activity) {
        calls.add("toForum");
    }
}
