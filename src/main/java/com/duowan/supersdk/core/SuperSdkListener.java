package com.duowan.supersdk.core;

/**
 * The game's callbacks. Code 0 is success; msg carries the reason of a failure.
 */
public interface SuperSdkListener {

    void onInit(int code, String msg);

    void onLogin(int code, String msg, String sid, String account, String extInfo);

    void onLogout(int code, String msg);

    void onPay(int code, String msg);

    void onExit(int code, String msg);

    void onShowPlaza(int code);
}
