/*
 * Base class of a channel adapter. The game drives init, login, pay, logout, exit, role reporting
 * and the activity lifecycle through the abstract methods. Every outcome reaches the game's
 * SuperSdkListener through the one ListenerMgr that each instance owns. The shared login step is
 * bindUserInfo: it builds the check URL from the APK meta-data and the subclass's getSDKSource,
 * sends it through HttpRequestManager, and on the main thread turns the server's answer into a
 * login callback. A successful check fills the channel uid, extend, credit and uid fields, which
 * hold that account until clearMonitorState resets them.
 */
package com.duowan.supersdk.channel;

import android.app.Activity;
import android.content.Intent;

import com.duowan.supersdk.a.e;
import com.duowan.supersdk.core.ListenerMgr;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkInitResult;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.entity.SuperSdkLoginEntity;
import com.duowan.supersdk.http.HttpRequestManager;
import com.duowan.supersdk.http.ResponseErrorListener;
import com.duowan.supersdk.http.ResponseListener;
import com.duowan.supersdk.util.SdkConst;
import com.duowan.supersdk.util.c;
import com.duowan.supersdk.util.f;
import com.google.gson.Gson;

/**
 * The base of a channel: the game calls these methods, and the channel answers through the
 * listener manager.
 */
public abstract class AbsChannelSdk {
    protected Gson gson = new Gson();
    /**
     * accountCredit and gUid come from the last successful login check; they are 0 before one and
     * after clearMonitorState.
     */
    protected long accountCredit;
    protected long gUid;
    /**
     * Final and created with the channel, so a listener set on it before init receives every
     * callback, including the init result.
     */
    private final ListenerMgr listenerMgr = new ListenerMgr();
    /**
     * Null until setmSuperSdkInitResult is called.
     */
    private SdkInitResult mSuperSdkInitResult;
    private String channelSource;
    private String channelAppId;
    private String channelUid;
    private String extend;

    public ListenerMgr getListenerMgr() {
        return listenerMgr;
    }

    public SdkInitResult getmSuperSdkInitResult() {
        return mSuperSdkInitResult;
    }

    /** The game hands in the SDK server's init result before it calls init. */
    public void setmSuperSdkInitResult(SdkInitResult result) {
        mSuperSdkInitResult = result;
    }

    public String getChannelSource() {
        return channelSource;
    }

    public void setChannelSource(String channelSource) {
        this.channelSource = channelSource;
    }

    public void setChannelAppId(String channelAppId) {
        this.channelAppId = channelAppId;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    /** The channel id from the APK, or null. */
    public String getChannelId() {
        // Reads SUPERSDK_CHANNEL_ID from the meta-data of the application context that
        // SuperSdkApplication stores in e.a_3, and gives null when the key is absent; bindUserInfo
        // sends whatever this returns as channelId.
        return c.c(e.a_3);
    }

    /** Forgets the account before a switch. */
    public void clearMonitorState() {
        // Clears only the account data; the listener, init result, channel source and channel app
        // id stay as they were.
        channelUid = null;
        extend = null;
        accountCredit = 0;
        gUid = 0;
    }

    /**
     * Checks a channel account (uid and token in userData) with the SDK server and logs in with
     * the sid it gives.
     */
    public void bindUserInfo(String channelSource, String userData) {
        // f.a URL-encodes each argument and sends a null argument as an empty value.
        String checkUrl = f.a(SdkConst.getCurrentAppId(), getChannelId(), channelSource, userData,
                getSDKSource());
        // The request runs on a worker thread and both listeners below run on the main thread, so
        // this method returns before any login callback.
        HttpRequestManager.getInstance().submitStringHttpRequest(checkUrl,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Gson returns null for an empty or "null" body. A body that is not JSON
                        // throws, and HttpRequestManager passes that exception to the error
                        // listener below.
                        SuperSdkLoginEntity entity = gson.fromJson(response, SuperSdkLoginEntity.class);
                        if (entity == null) {
                            getListenerMgr().callBackLoginListener(101, "登录失败 response is null");
                        } else if (entity.getStatus() != 200) {
                            getListenerMgr().callBackLoginListener(101, "登录失败:" + entity.getMessage());
                        } else if (entity.getData() == null || c.a((CharSequence) entity.getData().getSid())) {
                            getListenerMgr().callBackLoginListener(101, entity.getData() == null
                                    ? "登录失败:data is null" : entity.getData().getLoginTips());
                        } else {
                            SuperSdkLoginEntity.Data data = entity.getData();
                            // Stored before the callback, so the game's onLogin handler already
                            // sees the new channel uid, extend and credit.
                            setChannelUid(data.getTuid());
                            setExtend(data.getExtend());
                            accountCredit = data.getCredit();
                            gUid = data.getUid();
                            // Success carries only the sid; account and extInfo go out as empty
                            // strings, and ListenerMgr sets msg to empty.
                            getListenerMgr().callBackLoginListener(0, data.getSid(), "", "");
                        }
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        // Reached for a non-200 HTTP status, an I/O error, or a RuntimeException
                        // thrown while handling the answer above.
                        getListenerMgr().callBackLoginListener(101, "登录失败网络异常");
                    }
                });
    }

    public abstract void init(Activity activity, SdkInitInfo initInfo, SdkInitResult result);

    public abstract void login(Activity activity);

    public abstract void login(Activity activity, boolean isSwitch);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, SdkPayOrder order);

    public abstract void exitGame(Activity activity);

    public abstract void colGameData(Activity activity, SdkGameDataInfo dataInfo);

    public abstract String getChannelName();

    /**
     * Sent as sdkSource in the login check URL.
     */
    public abstract String getSDKSource();

    public abstract boolean isSupportAccountSwitch(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void changeOrientation(Activity activity, int orientation);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode,
                                                    String[] permissions, int[] grantResults);

    /**
     * The defaults suit a channel with no user centre or forum: the open methods do nothing and
     * the queries answer false until a subclass overrides them.
     */
    public void openUserCenter(Activity activity) {
    }

    public boolean needShowUserCenter(Activity activity) {
        return false;
    }

    public boolean isShowForum(Activity activity) {
        return false;
    }

    public void toForum(Activity activity) {
    }
}
