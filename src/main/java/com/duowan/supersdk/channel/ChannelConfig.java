/*
 * Maps the numeric result codes from the GP SDK's init and pay callbacks to readable Chinese
 * messages. Two static tables are filled by static initializers when the class loads. Each lookup
 * method reads the code field from the result object and looks it up in its table. When a code has
 * no entry, the method builds an "unknown error" message that appends the result's toString().
 */
package com.duowan.supersdk.channel;

import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKInitResult;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 渠道初始化Config
 */
public class ChannelConfig {

    /*
     * 初始化配置
     */
    public static String App_Config = "com.duowan.supersdk.channel.ThirdSdkApplicationAda";

    /**
     * api返回值对应表
     */

    public static Map<Integer, String> GPSDKInitResultMap = new HashMap<Integer, String>();

    static {
        /*
         * sdk初始化
         * 2.初始配置错误3.游戏需要更新1.初始化网络错误0.初始化成功
         */
        GPSDKInitResultMap.put(2, "初始化回调:初始化配置错误");
        // The init codes run from 0 to 3. Here 0 means success and the other three are distinct
        // failures.
        GPSDKInitResultMap.put(3, "初始化回调:游戏需要更新");
        GPSDKInitResultMap.put(1, "初始化回调:初始化网络错误");
        GPSDKInitResultMap.put(0, "初始化回调:初始化成功");
    }


    /**
     * A code may appear only once in this map. A second put with the same code would overwrite the
     * earlier message.
     */
    public static Map<Integer, String> GPPayResultMap = new HashMap<Integer, String>();

    static {
        /*
         * 支付成功
         */
        GPPayResultMap.put(0, "支付回调:购买成功");
        // Codes 0 and 6 both map to the same purchase-success text. A caller cannot tell them
        // apart by message alone.
        GPPayResultMap.put(6, "支付回调:购买成功");
        GPPayResultMap.put(7, "支付回调:后台购买成功");
        GPPayResultMap.put(8, "支付回调:后台购买超时");

        /*
         * 支付失败
         */
        GPPayResultMap.put(4, "支付回调:用户取消");
        GPPayResultMap.put(2, "支付回调:余额不足");
        GPPayResultMap.put(1000, "支付回调:其他错误");
        GPPayResultMap.put(1, "支付回调:用户被限制");
        GPPayResultMap.put(3, "支付回调:该订单已经完成");
        GPPayResultMap.put(5, "支付回调:服务器错误");
        GPPayResultMap.put(-1, "支付回调:无登陆");
        GPPayResultMap.put(-2, "支付回调:参数错误");
        GPPayResultMap.put(9, "支付回调:登录态失效");
    }


    /**
     * For example, mErrCode 4 returns the user-cancelled message. A code that is absent from the
     * table, such as 10, returns the unknown-error prefix followed by result.toString().
     */
    public static String getGPPayResultMsg(GPPayResult result) {
        String errMsg = ChannelConfig.GPPayResultMap.get(result.mErrCode);
        if (errMsg == null) {
            errMsg = "支付回调:未知错误" + result.toString();
        }
        return errMsg;
    }

    public static String getGPSDKInitResultMsg(GPSDKInitResult result) {
        String errMsg = ChannelConfig.GPSDKInitResultMap.get(result.mInitErrCode);
        if (errMsg == null) {
            errMsg = "初始化回调:未知错误" + result.toString();
        }
        return errMsg;
    }
}
