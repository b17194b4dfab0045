/*
 * Relays a channel's results to the single SuperSdkListener the game sets, and each callBack
 * method drops the call while no listener is set. It also records init success:
 * callBackInitListener with code 0 sets the flag, and nothing here clears it.
 */
package com.duowan.supersdk.core;

/**
 * Hands a channel's results on to the listener the game registered.
 */
public class ListenerMgr {
    private SuperSdkListener listener;
    private boolean init;

    public void setListener(SuperSdkListener listener) {
        this.listener = listener;
    }

    public boolean isInit() {
        return init;
    }

    public void callBackInitListener(int code, String msg) {
        if (code == 0) {
            init = true;
        }
        if (listener != null) {
            listener.onInit(code, msg);
        }
    }

    /**
     * Failure form: sid, account and extInfo reach the game as null.
     */
    public void callBackLoginListener(int code, String msg) {
        if (listener != null) {
            listener.onLogin(code, msg, null, null, null);
        }
    }

    /**
     * Success form: msg reaches the game as an empty string.
     */
    public void callBackLoginListener(int code, String sid, String account, String extInfo) {
        if (listener != null) {
            listener.onLogin(code, "", sid, account, extInfo);
        }
    }

    public void callBackLogoutListener(int code, String msg) {
        if (listener != null) {
            listener.onLogout(code, msg);
        }
    }

    public void callBackPayListener(int code, String msg) {
        if (listener != null) {
            listener.onPay(code, msg);
        }
    }

    public void callBackExitListener(int code, String msg) {
        if (listener != null) {
            listener.onExit(code, msg);
        }
    }

    public void callbackShowPlazaListener(int code) {
        if (listener != null) {
            listener.onShowPlaza(code);
        }
    }
}
