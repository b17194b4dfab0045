/*
 * Adapts the YY GameSDK to the AbsChannelSdk contract. Login, pay, logout, lifecycle and role
 * events are forwarded as GameSDK static calls. Every result GameSDK reports comes back through
 * the single resultNotifier, which is handed over in init. The notifier switches on the result
 * category and reports to the listener manager. A successful YY login is not reported directly: it
 * first goes through an HTTP check, and the response decides the login callback and stores the
 * channel uid, extend, credit and gUid. Optional GameSDK methods are reached by reflection, so a
 * missing method is swallowed instead of failing.
 */
package com.duowan.supersdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.client.GameSDK;
import com.duowan.client.proxy.PayOrder;
import com.duowan.client.proxy.result.ExitResult;
import com.duowan.client.proxy.result.IResultNotifier;
import com.duowan.client.proxy.result.LoginResult;
import com.duowan.client.proxy.result.PayResult;
import com.duowan.client.proxy.result.ReportResult;
import com.duowan.client.proxy.result.Result;
import com.duowan.supersdk.a.e;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.entity.SdkUserEntity;
import com.duowan.supersdk.entity.SuperSdkLoginEntity;
import com.duowan.supersdk.excpreport.ExceptionReport;
import com.duowan.supersdk.http.HttpRequestManager;
import com.duowan.supersdk.http.ResponseErrorListener;
import com.duowan.supersdk.http.ResponseListener;
import com.duowan.supersdk.util.SdkConst;
import com.duowan.supersdk.util.UIUtils;
import com.duowan.supersdk.util.c;
import com.duowan.supersdk.util.f;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class YySdkChannel extends AbsChannelSdk {
    private static final Object classLock = YySdkChannel.class;
    /**
     * Static, so the channel id is shared by every instance in the process. An empty value means
     * it has not been read yet.
     */
    private static String cachedChannelId = "";

    // 检测插件类是否存在
    private boolean isPluginPresent() {
        // Probes only by loading the class. Throwable is caught, so a missing class and a linkage
        // error both give false. The result is not cached, so every call loads the class again.
        boolean present = false;
        try {
            Class.forName("com.yy.yp.Prc");
            present = true;
        } catch (Throwable throwable) {
        }
        return present;
    }

    // YY渠道sdk接口回调处理
    private IResultNotifier resultNotifier = new IResultNotifier() {

        // Dispatches on result.category: 1 is login, 3 pay, 6 report, 4 exit, 0 init, 2 logout and
        // 5 plaza. Any other category is ignored. Each case casts result to the subclass that
        // matches its category.
        @Override
        public void onResult(Result result) {
            switch (result.category) {
                case 1: // 登录
                    if (result.success) {
                        LoginResult loginResult = (LoginResult) result;

                        // 构建用户信息
                        Map<String, String> roleMap = new HashMap<String, String>();
                        // Null nick and portrait become empty strings and sex is turned into text,
                        // so extInfoStr always holds exactly three string fields.
                        roleMap.put("nick", loginResult.nick == null ? "" : loginResult.nick);
                        roleMap.put("portrait", loginResult.portrait == null ? "" : loginResult.portrait);
                        roleMap.put("gender", "" + loginResult.sex);
                        String extInfoStr = gson.toJson(roleMap);

                        // 埋点
                        com.duowan.supersdk.c.a.e(String.valueOf(loginResult.uid));
                        com.duowan.supersdk.excpreport.b.b.a().e("" + loginResult.uid);
                        // The calls to a run only when the plugin class loads. The userCode value
                        // is passed through c.a rather than sent as the raw session id.
                        if (isPluginPresent()) {
                            a.a().a("gameId", e.a());
                            a.a().a("userName", String.valueOf(loginResult.uid));
                            a.a().a("userCode", c.a(loginResult.sessionId));
                            a.a().a("channelId", getChannelId());
                        }

                        // A YY success is not reported to the login listener here;
                        // handleLoginResult does that after the server check. A null or empty
                        // account becomes an empty string.
                        handleLoginResult(loginResult,
                                TextUtils.isEmpty(loginResult.account) ? "" : loginResult.account, extInfoStr);
                    } else {
                        // 101 is the login-failure code used throughout this class. The YY reason
                        // text is passed through unchanged.
                        getListenerMgr().callBackLoginListener(101, result.reason);
                    }
                    break;
                case 3: { // 支付
                    PayResult payResult = (PayResult) result;
                    if (result.success) {
                        // On success the pay listener gets the YY order id. On failure it gets
                        // code 102 and the whole result's toString().
                        getListenerMgr().callBackPayListener(0, payResult.orderId);
                    } else {
                        getListenerMgr().callBackPayListener(102, result.toString());
                    }
                    break;
                }
                case 6: { // 上报
                    ReportResult reportResult = (ReportResult) result;
                    // Only successful reports whose reportType is the string "1" are forwarded.
                    // TextUtils.equals also tolerates a null type.
                    if (reportResult.success && TextUtils.equals(reportResult.reportType, "1")) {
                        Log.e("report", "reportValue = " + reportResult.reportValue);
                        com.duowan.supersdk.c.a.a(reportResult.reportValue);
                    }
                    break;
                }
                case 4: // 退出
                    ExitResult exitResult = (ExitResult) result;
                    // When isExit is true the process is killed at once, and no exit listener is
                    // called on this path. When isExit is false nothing happens.
                    if (exitResult.isExit) {
                        try {
                            Process.killProcess(Process.myPid());
                        } catch (Exception e) {

                        }
                    }
                    break;
                case 0: // 初始化
                    if (result.success) {
                        // Init success is code 0 with an empty message. Failure uses 103, the same
                        // code that init() reports when its parameters are missing.
                        getListenerMgr().callBackInitListener(0, "");
                    } else {
                        getListenerMgr().callBackInitListener(103, result.toString());
                    }
                    break;
                case 2: // 登出
                    // Logout is reported as success without checking result.success.
                    getListenerMgr().callBackLogoutListener(0, "");
                    break;
                case 5: { // 广场
                    // Only a successful plaza result reaches the listener; a failed one is silent.
                    if (result.success) {
                        getListenerMgr().callbackShowPlazaListener(0);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Left empty, so a forced logout from GameSDK sends no callback through this adapter.
        @Override
        public void forceLogout() {

        }
    };

    /**
     * Builds the server check from the YY login. The channelId is "YY#" plus the cached id, for
     * example "YY#YY_TEST" when the APK gives no id. The user JSON holds sid, avatar and guid. The
     * request is asynchronous, and the login listener hears back only from one of the two response
     * listeners below.
     */
    private void handleLoginResult(LoginResult loginResult, String account, String extInfoStr) {
        String channelId = "YY#" + getChannelId();
        String sdkSource = resolveSdkSource();

        SdkUserEntity sdkUserEntity = new SdkUserEntity();
        sdkUserEntity.setSid(loginResult.sessionId);
        sdkUserEntity.setAvatar(loginResult.portrait);
        sdkUserEntity.setGuid(loginResult.uid);
        String userData = gson.toJson(sdkUserEntity);

        String checkUrl = f.a(SdkConst.getCurrentAppId(), channelId, getChannelSource(),
                userData, sdkSource);
        HttpRequestManager.getInstance().submitStringHttpRequest(checkUrl,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);
                    }

                    public void handleResponse(String response) {

                        // An empty or null body fails the login with 101 and is also filed as a
                        // network exception report.
                        if (TextUtils.isEmpty(response)) {
                            getListenerMgr().callBackLoginListener(101,
                                    "登录失败 response is null");
                            ExceptionReport.normalExpReport(ExceptionReport.ExceptionType.Excep_Network,
                                    "自有渠道check结果异常:结果为空");
                        } else {
                            try {
                                SuperSdkLoginEntity superSdkLoginEntity = gson.fromJson(response, SuperSdkLoginEntity.class);
                                // Only status 200 with non-null data reaches the command checks.
                                // Any other status reports 101 with the server's message appended.
                                if (superSdkLoginEntity.getStatus() == 200) {
                                    if (superSdkLoginEntity.getData() != null) {
                                        SuperSdkLoginEntity.Data data = superSdkLoginEntity.getData();

                                        com.duowan.supersdk.c.a.e(String.valueOf(data.getUid()));

                                        // These four values are stored before the command is
                                        // examined, so they are kept even when the command ends in
                                        // a failure callback.
                                        setChannelUid(data.getTuid());
                                        setExtend(data.getExtend());
                                        accountCredit = data.getCredit();
                                        gUid = data.getUid();

                                        // Command 0 succeeds only with a non-empty sid.
                                        // Otherwise command 0 falls to the final else and reports
                                        // 101.
                                        if (data.getCommand() == 0
                                                && !c.a((CharSequence) data.getSid())) {
                                            getListenerMgr().callBackLoginListener(0,
                                                    data.getSid(), account, extInfoStr);
                                        } else if (data.getCommand() == 1) {
                                            // Command 1 logs in like command 0 and also passes
                                            // loginTips to c.b. Unlike command 0, it does not
                                            // require a non-empty sid.
                                            getListenerMgr().callBackLoginListener(0,
                                                    data.getSid(), account, extInfoStr);
                                            c.b(data.getLoginTips());
                                        } else if (data.getCommand() == 2) {
                                            // Command 2 fails the login, uses loginTips as the
                                            // message and also passes the tips to c.b.
                                            getListenerMgr().callBackLoginListener(101,
                                                    data.getLoginTips());
                                            c.b(data.getLoginTips());
                                        } else {
                                            // Commands other than 0, 1 and 2, for example 3, also
                                            // end here with the tips as the failure message.
                                            getListenerMgr().callBackLoginListener(101,
                                                    data.getLoginTips());
                                        }
                                    } else {
                                        getListenerMgr().callBackLoginListener(101, "登录失败:data is null");
                                    }
                                } else {
                                    getListenerMgr().callBackLoginListener(101, "登录失败:"+ superSdkLoginEntity.getMessage());
                                }
                            } catch (Exception e) {
                                // A body that fails to parse, or parses to null, fails the login.
                                e.printStackTrace();
                                getListenerMgr().callBackLoginListener(101,
                                        "登录失败 response is invalid");
                                ExceptionReport.normalExpReport(ExceptionReport.ExceptionType.Excep_Network,
                                        "自有渠道SDKcheck结果异常:" + (e == null ? "" : e.getMessage()));
                            }
                        }
                    }

                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        // A transport error reports 101 and files a network exception. When error
                        // is null, the report message ends with an empty string.
                        getListenerMgr().callBackLoginListener(101,
                                "登录失败网络异常");

                        ExceptionReport.normalExpReport(ExceptionReport.ExceptionType.Excep_Network,
                                "自有渠道SDKcheck网络异常:" + (error == null ? "" : error.getMessage()));
                    }
                });
    }


    /**
     * The channel source is set to "mgsdk" first, so it is set even when init then fails.
     * GameSDK.init runs only when result, its data and channelExtra are all non-null. It receives
     * resultNotifier, so every later GameSDK callback depends on this call.
     */
    @Override
    public void init(Activity activity, SdkInitInfo initInfo, SdkInitResult result) {
        // 渠道sdk来源
        setChannelSource("mgsdk");

        if (null != result && null != result.getData() && result.getData().getChannelExtra() != null) {
            // 初始化sdk
            GameSDK.init(activity, initInfo.appid, result.getData().getChannelExtra(), initInfo.oritentation, false,
                    initInfo.debug, resultNotifier);
        } else {
            getListenerMgr().callBackInitListener(103, "初始化参数获取失败");
        }
    }


    @Override
    public void login(Activity activity) {
        // Until the listener manager reports init done, this does nothing, so a login requested
        // before the init callback is silently dropped.
        if (getListenerMgr() != null && getListenerMgr().isInit()) {
            GameSDK.login();
        }
    }


    @Override
    public void pay(Activity activity, SdkPayOrder sdkChannelPayInfo) {
        // The game's order id becomes the YY order id. proDesc joins itemId and itemName with a
        // dash: itemId 1001 and itemName Gems gives "1001-Gems". The outcome arrives later in
        // notifier category 3.
        PayOrder order = PayOrder.create(sdkChannelPayInfo.orderId);
        order.proDesc(sdkChannelPayInfo.itemId + "-" + sdkChannelPayInfo.itemName).prodName(sdkChannelPayInfo.itemName).amount(sdkChannelPayInfo.amount)
                .remark(sdkChannelPayInfo.remark).serverId(sdkChannelPayInfo.serverId).roleId(sdkChannelPayInfo.roleId).itemId(sdkChannelPayInfo.itemId).itemName(sdkChannelPayInfo.itemName);

        GameSDK.pay(order);
    }

    @Override
    public void exitGame(Activity activity) {
        // exitGame is looked up by reflection so a GameSDK without it does not break the build.
        // Any Throwable, including one thrown inside exitGame, reports exit code 201. A confirmed
        // exit arrives in notifier category 4.
        try {
            Class<?> clzz = Class.forName("com.duowan.client.GameSDK");
            Method exitGame = clzz.getMethod("exitGame", Activity.class);
            if (exitGame != null) {
                exitGame.invoke(null, activity);
            } else {
                getListenerMgr().callBackExitListener(201, "");
            }
        } catch (Throwable e) {
            getListenerMgr().callBackExitListener(201, "");
        }
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Only resume, pause and destroy are forwarded to GameSDK. Start, stop, restart, new
        // intents, activity results and permission results do nothing here.
        GameSDK.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        GameSDK.onPause();
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onDestroy(Activity activity) {
        GameSDK.terminate(activity);
    }

    @Override
    public void changeOrientation(Activity activity, int orientation) {
        // The orientation argument is ignored; the current orientation is read back from the
        // activity through UIUtils instead.
        GameSDK.changeOrientation(UIUtils.getScreenOrientation(activity));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void logout(Activity activity) {
        // The logout outcome arrives in notifier category 2.
        GameSDK.logout();
    }

    @Override
    public void colGameData(Activity activity, SdkGameDataInfo dataInfo) {
        // Null dataInfo is ignored. Only CREATE_ROLE, ROLE_UPDATE and ENTRY_SERVER are forwarded;
        // other acts do nothing.
        if (null != dataInfo) {
            if (dataInfo.mAct == SdkGameDataInfo.GameDataAct.CREATE_ROLE) {
                GameSDK.onRoleCreate(dataInfo.mRoleId, dataInfo.mLevel, dataInfo.mServerId);//创建用户，并上报创建角色情况
                if (isPluginPresent()) {
                    // The plugin fields are sent only if the plugin class loads and the init
                    // result's plugCode is positive. plugCode is also sent as onOff, boxed as a
                    // Long. This code assumes getData() is non-null whenever the init result
                    // exists.
                    if (getmSuperSdkInitResult() != null && getmSuperSdkInitResult().getData().getPlugCode() > 0) {
                        a.a().a("roleId", dataInfo.mRoleId);
                        a.a().a("roleName", dataInfo.mRoleName);
                        a.a().a("serverId", dataInfo.mServerId);
                        a.a().a("serverName", dataInfo.mServerName);
                        a.a().a("onOff", Long.valueOf(getmSuperSdkInitResult().getData().getPlugCode()));
                        a.a().a(e.a_3);
                    }

                }
            } else if (dataInfo.mAct == SdkGameDataInfo.GameDataAct.ROLE_UPDATE) {
                GameSDK.onRoleLevelUp(dataInfo.mRoleId, dataInfo.mLevel, dataInfo.mLevel, dataInfo.mServerId);//角色等级升级
            } else if (dataInfo.mAct == SdkGameDataInfo.GameDataAct.ENTRY_SERVER) {
                GameSDK.enterServer(dataInfo.mServerId, dataInfo.mRoleId, dataInfo.mLevel);//选择服务器，以及当前玩家的角色信息
                // Same plugin block as role creation, so entering a server sends the same role and
                // server fields.
                if (isPluginPresent()) {
                    if (getmSuperSdkInitResult() != null && getmSuperSdkInitResult().getData().getPlugCode() > 0) {

                        a.a().a("roleId", dataInfo.mRoleId);
                        a.a().a("roleName", dataInfo.mRoleName);
                        a.a().a("serverId", dataInfo.mServerId);
                        a.a().a("serverName", dataInfo.mServerName);
                        a.a().a("onOff", Long.valueOf(getmSuperSdkInitResult().getData().getPlugCode()));
                        a.a().a(e.a_3);

                    }
                }
            }
        }
    }

    @Override
    public String getChannelId() {
        // If the value that c.c reads from the APK is null or empty, the id falls back to "YY_TEST".
        if (TextUtils.isEmpty(cachedChannelId)) {
            // Once filled, the cache stays non-empty because the fallback is non-empty too. So the
            // APK is read at most once per process, and every later call takes the memory branch.
            cachedChannelId = c.c(e.a_3);
            if (c.a((CharSequence) cachedChannelId)) {
                cachedChannelId = "YY_TEST";
            }

            com.duowan.supersdk.util.e.b("peter", "super sdk channel from apk " + cachedChannelId);
        } else {
            com.duowan.supersdk.util.e.b("peter", "super sdk channel from memory " + cachedChannelId);
        }
        return cachedChannelId;
    }

    @Override
    public String getChannelName() {
        return "yy游戏";
    }

    @Override
    public String getSDKSource() {
        // An id starting with "YY_YY_" gives "yy_ly". The fallback "YY_TEST" does not match, so it
        // gives "yy_fx".
        if (getChannelId().startsWith("YY_YY_")) {
            return "yy_ly";
        }

        return "yy_fx";
    }

    public String resolveSdkSource() {
        // The value from c.f takes priority. Only when it is null or empty does the id-based
        // getSDKSource decide.
        String src = c.f(e.a_3);
        if (TextUtils.isEmpty(src)) {
            src = getSDKSource();
        }
        return src;
    }

    @Override
    public void openUserCenter(Activity act) {
        // Every failure is swallowed, so the caller gets no signal when the user center cannot be
        // opened.
        try {
            Class<?> clzz = Class.forName("com.duowan.client.GameSDK");
            Method mtd = clzz.getMethod("openCpUserCenter", Activity.class);
            if (mtd != null) {
                mtd.invoke(null, act);
            }

        } catch (Throwable e) {

        }
    }

    @Override
    public boolean needShowUserCenter(Activity activity) {
        boolean should = false;
        // Returns false unless the reflected call succeeds and its result's text reads "true",
        // ignoring case. A null return throws inside the try and is caught, which also gives
        // false.
        try {
            Class<?> clzz = Class.forName("com.duowan.client.GameSDK");
            Method mtd = clzz.getMethod("hasShowCpUserCenter", Activity.class);
            if (mtd != null) {
                should = Boolean.valueOf(mtd.invoke(null, activity).toString());
            }
        } catch (Throwable e) {

        }

        return should;
    }

    @Override
    public boolean isShowForum(Activity act) {
        // Follows the same rules as needShowUserCenter: any failure or non-"true" text gives
        // false.
        boolean isShown = false;
        try {
            Class<?> clzz = Class.forName("com.duowan.client.GameSDK");
            Method mtd = clzz.getMethod("isShowForum", Activity.class);
            if (mtd != null) {
                isShown = Boolean.valueOf(mtd.invoke(null, act).toString());
            }
        } catch (Throwable thr) {
        }
        return isShown;
    }

    @Override
    public void toForum(Activity act) {
        // As with openUserCenter, a missing method or any thrown error is silently ignored.
        try {
            Class<?> clzz = Class.forName("com.duowan.client.GameSDK");
            Method mtd = clzz.getMethod("toForum", Activity.class);
            if (mtd != null) {
                mtd.invoke(null, act);
            }
        } catch (Throwable thr) {
        }
    }


    /**
     * Both branches require init to be done. With isSwitch true, this logs out of GameSDK, clears
     * the monitor state and files a user-operation report made of the channel name plus a fixed
     * text; it does not call login. With isSwitch false, it behaves like login(Activity).
     */
    @Override
    public void login(Activity activity, boolean isSwitch) {
        if (getListenerMgr() != null && getListenerMgr().isInit()) {
            if (isSwitch) {
                GameSDK.logout();
                clearMonitorState();
                ExceptionReport.normalExpReport(ExceptionReport.ExceptionType.Excep_UserOpration,
                        getChannelName() + "渠道重复刷登录接口");
            } else {
                GameSDK.login();
            }
        }
    }


    @Override
    public boolean isSupportAccountSwitch(Activity activity) {
        // Account switching is reported as supported for every activity.
        return true;
    }

}
