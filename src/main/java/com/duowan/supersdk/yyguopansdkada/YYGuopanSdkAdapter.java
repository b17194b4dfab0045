/*
 * Adapts a channel SDK reached through IGPApi to the AbsChannelSdk contract. init parses the
 * channel extra JSON and fetches the API asynchronously. It then registers an inner-event observer
 * and initializes with the app id and key. Results from the observer fields are turned into
 * getListenerMgr callbacks. Login success hands the channel uin and token to bindUserInfo. Payment
 * first posts a form to the deposit endpoint and, only on status 200, opens the channel purchase
 * using the returned order id. mIGPApi is set only in the init callback, so login, logout, pay,
 * exit and colGameData all rely on init having finished.
 */
package com.duowan.supersdk.yyguopansdkada;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.supersdk.channel.AbsChannelSdk;
import com.duowan.supersdk.channel.ChannelConfig;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.excpreport.ExceptionReport;
import com.duowan.supersdk.http.HttpRequestManager;
import com.duowan.supersdk.http.ResponseErrorListener;
import com.duowan.supersdk.http.ResponseListener;
import com.duowan.supersdk.util.SdkConst;
import com.duowan.supersdk.yyguopansdkada.entity.ChannelLoginEntity;
import com.duowan.supersdk.yyguopansdkada.entity.DwInitExtraEntity;
import com.duowan.supersdk.yyguopansdkada.entity.NewOrderEntity;
import com.duowan.supersdk.yyguopansdkada.entity.NormalDepositEntity;
import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class YYGuopanSdkAdapter extends AbsChannelSdk {
    private static final String TAG = "YYGuopanSdkAdapter";
    /**
     * Evaluated once when the class loads, so the server URL in SdkConst is read only at that
     * moment.
     */
    private static String DEPOSIT_URL = SdkConst.getServerUrl() + "/union/guopan/deposit.do";

    /**
     * Assigned only inside the GPApiFactory callback in init; every later use of the SDK goes
     * through this reference.
     */
    private IGPApi mIGPApi;
    /**
     * Parsed channel extra kept after init; createbodydata reads its app id for each deposit
     * request.
     */
    private DwInitExtraEntity mExtraEntity;
    private static final String CHANNEL_SOURCE = "guopan";
    /**
     * True from a channel account-switch event until the delayed re-login 1000 ms later;
     * login(activity, relogin) does nothing while it is set.
     */
    private boolean isSwithing = false;
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * The upload result is ignored, so colGameData is fire-and-forget.
     */
    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(GPUploadPlayerInfoResult uploadResult) {
        }
    };

    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult exitResult) {
            // Only result code 1 ends the process; any other code leaves the game running.
            switch (exitResult.mResultCode) {
                case 1:// 退出
                    android.os.Process.killProcess(android.os.Process.myPid());
                    break;

                default:
                    break;
            }
        }
    };

    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult payResult) {
            // A null result produces no pay callback at all.
            if (null != payResult) {
                notifyPayResult(payResult);
            }
        }
    };

    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult initResult) {
            Log.d(TAG, "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
            // Code 0 reports 0 to the init listener, and codes 1 to 3 report 103 with a message
            // from ChannelConfig; any other code leaves the init listener uncalled.
            switch (initResult.mInitErrCode) {
                case 0:
                    getListenerMgr().callBackInitListener(0, "初始化成功");
                    break;
                case 1:
                case 2:
                case 3:
                    getListenerMgr().callBackInitListener(103, ChannelConfig
                        .getGPSDKInitResultMsg(initResult));
                    break;
                default:
                    break;
            }
        }
    };

    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            // Code 1 is reported through the login listener as 101. Codes other than 0 and 1
            // produce no callback.
            switch (result.mErrCode) {
                case 0:
                    notifyLoginSuccess();
                    break;
                case 1: {
                    getListenerMgr().callBackLoginListener(101, "登录失败");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Bound to the main looper, so the delayed re-login after an account switch runs on the UI
     * thread whatever thread delivered the event.
     */
    private Handler hanlder = new Handler(Looper.getMainLooper());

    @Override
    public void init(final Activity activity, SdkInitInfo sdkInitInfo, SdkInitResult sdkInitResult) {
        // Set before the parameter checks, so the channel source is present even when init returns
        // early.
        setChannelSource(CHANNEL_SOURCE);
        // A missing result, data or channel extra reports 103 and returns before the SDK is
        // requested, leaving mIGPApi unset.
        if (null == sdkInitResult || null == sdkInitResult.getData() || null == sdkInitResult.getData().getChannelExtra()) {
            getListenerMgr().callBackInitListener(103, "初始化参数获取失败");
            return;
        }
        // Gson returns null for empty JSON input, which the following check turns into the same
        // 103 failure.
        final DwInitExtraEntity extraEntity = gson.fromJson(sdkInitResult.getData().getChannelExtra(), DwInitExtraEntity.class);
        if (null == extraEntity) {
            getListenerMgr().callBackInitListener(103, "初始化参数获取失败");
            return;
        }
        setChannelAppId(extraEntity.getAppId());
        this.mExtraEntity = extraEntity;
        // Asynchronous: init returns before mIGPApi is assigned, and the init listener fires later
        // from mInitObsv.
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi igpApi) {
                mIGPApi = igpApi;
                mIGPApi.setLogOpen(false);
                // onCreate runs before the observer is registered and before initSdk, whose
                // outcome is delivered to mInitObsv.
                mIGPApi.onCreate(activity);
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {

                    @Override
                    public void onSdkLogout() {
                        Log.d(TAG, "onSdkLogout callBackLogoutListener");
                        getListenerMgr().callBackLogoutListener(0, "强制退出");
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                        // Set before the logout callback, so a game that reacts to the logout by
                        // calling login(activity, relogin) is ignored until the delayed runnable
                        // clears the flag and binds the new account's uin and token.
                        isSwithing = true;
                        getListenerMgr().callBackLogoutListener(0, "强制退出");
                        // re-login with the switched account shortly after the logout notification
                        hanlder.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isSwithing = false;
                                notifyLoginSuccess();
                            }
                        }, 1000);

                    }
                });
                mIGPApi.initSdk(activity, extraEntity.getAppId(),
                        extraEntity.getAppKey(),
                        mInitObsv);
            }
        });
    }

    @Override
    public void login(final Activity activity) {
        Log.d(TAG, "login start");
        // The SDK login runs on the UI thread; its result arrives in mUserObsv.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIGPApi.login(activity.getApplication(), mUserObsv);
            }
        });
    }

    @Override
    public void login(Activity activity, boolean relogin) {
        // With relogin true, the call clears monitor state, files an exception report and logs out
        // instead of logging in, so the game receives a logout callback. Both branches are skipped
        // during an account switch.
        if (!isSwithing) {
            if (!relogin) {
                login(activity);
            } else {
                clearMonitorState();
                ExceptionReport.normalExpReport(ExceptionReport.ExceptionType.Excep_UserOpration,
                        getChannelName() + "渠道重复刷登录接口");
                logout(activity);
            }
        }
    }

    @Override
    public void logout(final Activity activity) {
        Log.d(TAG, "logout start");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The logout listener is called with 0 right after mIGPApi.logout returns, without
                // waiting for any channel result.
                mIGPApi.logout();
                Log.d(TAG, "logout callBackLogoutListener");
                getListenerMgr().callBackLogoutListener(0, "登出成功");
            }
        });

    }

    @Override
    public boolean isSupportAccountSwitch(Activity activity) {
        // Matches the account-switch handling registered in init.
        return true;
    }


    @Override
    public void pay(final Activity activity, SdkPayOrder sdkPayOrder) {
        // Payment takes two steps: the server order is created first, then dopay opens the channel
        // purchase.
        createOrder(activity, sdkPayOrder);
    }

    @Override
    public void exitGame(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIGPApi.exit(mExitObsv);
            }
        });

    }

    @Override
    public void colGameData(final Activity activity, SdkGameDataInfo info) {
        if (null == info) {
            return;
        }
        Log.d(TAG, "colGameData info ->" + gson.toJson(info));

        // Fields are copied from the game data. Balance is fixed at 0 and the VIP level at "0".
        GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        gpsdkPlayerInfo.mGameLevel = info.mLevel;
        gpsdkPlayerInfo.mPlayerId = info.mRoleId;
        gpsdkPlayerInfo.mPlayerNickName = info.mRoleName;
        gpsdkPlayerInfo.mServerId = info.mServerId;
        gpsdkPlayerInfo.mServerName = info.mServerName;
        gpsdkPlayerInfo.mBalance = 0;
        gpsdkPlayerInfo.mGameVipLevel = "0";
        gpsdkPlayerInfo.mPartyName = info.mGuildName;
        // CREATE_ROLE maps to type 102, ENTRY_SERVER to 100 and ROLE_UPDATE to 101; any other act
        // returns without uploading.
        if (info.mAct == SdkGameDataInfo.GameDataAct.CREATE_ROLE) {
            gpsdkPlayerInfo.mType = 102;
        } else if (info.mAct == SdkGameDataInfo.GameDataAct.ENTRY_SERVER) {
            gpsdkPlayerInfo.mType = 100;
        } else if (info.mAct == SdkGameDataInfo.GameDataAct.ROLE_UPDATE) {
            gpsdkPlayerInfo.mType = 101;
        } else {
            return;
        }
        mIGPApi.uploadPlayerInfo(gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);
    }

    @Override
    public String getChannelId() {
        // Falls back to "GUOPAN_An" when the superclass value is null or empty.
        String channelId = super.getChannelId();
        if (TextUtils.isEmpty(channelId)) {
            channelId = "GUOPAN_An";
        }
        return channelId;
    }


    @Override
    public String getChannelName() {
        return "果盘_安卓";
    }

    @Override
    public String getSDKSource() {
        return CHANNEL_SOURCE;
    }

    @Override
    public void onStart(Activity activity) {
        // Calls the activity's focus handler with focus gained; onResume and onRestart do the
        // same, while onPause and onStop do nothing.
        activity.onWindowFocusChanged(true);
    }

    @Override
    public void onResume(Activity activity) {
        activity.onWindowFocusChanged(true);
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void changeOrientation(Activity activity, int orientation) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRestart(Activity activity) {
        activity.onWindowFocusChanged(true);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    private void notifyLoginSuccess() {
        // Uin and token are read from the SDK at call time, so the delayed call after an account
        // switch picks up the new account.
        String uid = mIGPApi.getLoginUin();
        String token = mIGPApi.getLoginToken();
        ChannelLoginEntity userInfo = new ChannelLoginEntity();
        userInfo.setUserId(uid);
        userInfo.setToken(token);
        // The serialized ChannelLoginEntity is bound under the channel source; an empty source
        // binds nothing.
        if (!TextUtils.isEmpty(getChannelSource())) {
            bindUserInfo(getChannelSource(), gson.toJson(userInfo));
        }
    }

    void notifyPayResult(GPPayResult result) {
        String errMsg = null;
        // Code 0 reports 0 with "success". Codes 6 and 7 are only logged, so, for example,
        // mErrCode 6 leaves the pay listener uncalled. Every other code reports 102 with a message
        // from ChannelConfig.
        switch (result.mErrCode) {
            case 0: {
                Log.d(TAG, "支付回调:购买成功");
                getListenerMgr().callBackPayListener(0, "success");
            }
            break;
            case 6:
                Log.d(TAG, "支付回调:后台正在轮循购买");
                break;
            case 7:
                Log.d(TAG, "支付回调:后台购买成功");
                break;
            default:// 其余
            {
                errMsg = ChannelConfig.getGPPayResultMsg(result);
                // 支付失败
                Log.d(TAG, errMsg);
                getListenerMgr().callBackPayListener(102, errMsg);
            }
            break;
        }
    }


    private void createOrder(final Activity activity, final SdkPayOrder order) {
        // Posts the form from createbodydata to DEPOSIT_URL. A parsed response with status 200
        // continues to dopay with its data. A null response, any other status or a request error
        // reports 102 "下单失败".
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD.POST, createbodydata(order), DEPOSIT_URL, new ResponseListener<String>() {
            @Override
            public void onResponse(String body) {
                NormalDepositEntity response = gson.fromJson(body, NormalDepositEntity.class);
                if (response != null && response.getStatus() == 200) {
                    dopay(activity, order, response.getData());
                } else {
                    getListenerMgr().callBackPayListener(102, "下单失败");
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception e) {
                getListenerMgr().callBackPayListener(102, "下单失败");
            }
        });
    }

    /**
     * Builds an x-www-form-urlencoded body. sdkOrderId, uid, appId and amount are appended as they
     * are, and the text fields are URL-encoded as UTF-8. For example, itemId "p1" with itemName
     * "Gem Pack" gives productDesc=p1_Gem+Pack.
     */
    private byte[] createbodydata(SdkPayOrder order) {
        byte[] data = null;
        try {
            StringBuffer formData = new StringBuffer();
            formData.append("sdkOrderId=").append(order.orderId).append("&");
            formData.append("uid=").append(getChannelUid()).append("&");
            formData.append("appId=").append(mExtraEntity.getAppId()).append("&");
            formData.append("amount=").append(order.amount).append("&");
            formData.append("productName=").append(URLEncoder.encode(order.itemName, DEFAULT_CHARSET)).append("&");
            formData.append("productDesc=").append(URLEncoder.encode(order.itemId + "_" + order.itemName, DEFAULT_CHARSET)).append("&");
            formData.append("serverId=").append(URLEncoder.encode(order.serverId, DEFAULT_CHARSET)).append("&");
            formData.append("roleId=").append(URLEncoder.encode(order.roleId, DEFAULT_CHARSET)).append("&");
            formData.append("extData=").append(URLEncoder.encode(order.remark, DEFAULT_CHARSET));
            data = formData.toString().getBytes(DEFAULT_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }


    private void dopay(final Activity activity, SdkPayOrder sdkPayOrder, NewOrderEntity newOrderEntity) {
        final GPSDKGamePayment payParam = new GPSDKGamePayment();
        // 商品名称
        payParam.mItemName = sdkPayOrder.itemName;
        // "道具详细描述"
        payParam.mPaymentDes = sdkPayOrder.itemName;
        payParam.mItemPrice = sdkPayOrder.amount;
        // 当前界面
        payParam.mCurrentActivity = activity;
        // The temporary union order id returned by the deposit endpoint becomes the channel serial
        // number, which links the channel payment to the server-side order.
        payParam.mSerialNumber = newOrderEntity.getTempUnionOrderId();
        payParam.mItemId = sdkPayOrder.itemId;
        // Carries the order remark, the same value sent as extData to the deposit endpoint.
        payParam.mReserved = sdkPayOrder.remark;
        payParam.mPlayerId = sdkPayOrder.roleId;
        // The role id fills both the player id and the nickname, and the server id fills both the
        // server id and the server name.
        payParam.mPlayerNickName = sdkPayOrder.roleId;
        payParam.mServerId = sdkPayOrder.serverId;
        payParam.mServerName = sdkPayOrder.serverId;
        Log.d(TAG, payParam.mReserved);
        // The purchase UI is opened on the UI thread, and its result flows through mPayObsv into
        // notifyPayResult.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIGPApi.buy(payParam, mPayObsv);
            }
        });
    }


}
