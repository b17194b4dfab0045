/*
 * Stand-in for the Guopan SDK, which can't be had here (see README). initSdk answers 0, or 2 (a
 * configuration error) when the app id or key is empty; login answers 0 with a new uin and token;
 * exit answers 1; buy answers unpaid (4, the player cancelled). A test may set other codes and
 * fire the SDK's inner events.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GPApi implements IGPApi {
    /** The API that GPApiFactory handed out last. */
    public static GPApi current;
    private static long nextUin = 50000;

    public int loginCode = 0;
    public int payCode = 4;
    public int exitCode = 1;
    public final List<GPSDKPlayerInfo> uploaded = new ArrayList<GPSDKPlayerInfo>();
    public GPSDKGamePayment lastPayment;
    private IGPSDKInnerEventObserver observer;
    private String uin;
    private String token;

    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        this.observer = observer;
    }

    @Override
    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
        obsv.onInitFinish(new GPSDKInitResult(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0));
    }

    @Override
    public void login(Context context, IGPUserObsv obsv) {
        if (loginCode == 0) {
            newAccount();
        }
        obsv.onFinish(new GPUserResult(loginCode));
    }

    private void newAccount() {
        uin = String.valueOf(nextUin++);
        token = UUID.randomUUID().toString();
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public void logout() {
        uin = null;
        token = null;
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        lastPayment = payment;
        obsv.onPayFinish(new GPPayResult(payCode));
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        obsv.onExitFinish(new GPExitResult(exitCode));
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        uploaded.add(info);
        obsv.onUploadFinish(new GPUploadPlayerInfoResult(0));
    }

    /** The player logged out in the SDK's own UI. */
    public void fireLogout() {
        logout();
        observer.onSdkLogout();
    }

    /** The player switched account in the SDK's own UI. */
    public void fireSwitchAccount() {
        newAccount();
        observer.onSdkSwitchAccount();
    }
}
