/*
 * Builds the login check GET URL: the server base from SdkConst, the fixed check path, then five
 * query parameters. Each parameter is URL-encoded as UTF-8, with null turned into an empty value;
 * for example, appId "10001" and a null sdkSource give "...?appId=10001&...&sdkSource=".
 */
package com.duowan.supersdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class f {
    public static final String CHECK_PATH = "/union/login/check.do";

    /** The login check URL on the SDK server. */
    public static String a(String appId, String channelId, String channelSource, String userData,
                           String sdkSource) {
        try {
            return SdkConst.getServerUrl() + CHECK_PATH
                    + "?appId=" + URLEncoder.encode(c.a(appId), "UTF-8")
                    + "&channelId=" + URLEncoder.encode(c.a(channelId), "UTF-8")
                    + "&channelSource=" + URLEncoder.encode(c.a(channelSource), "UTF-8")
                    + "&data=" + URLEncoder.encode(c.a(userData), "UTF-8")
                    + "&sdkSource=" + URLEncoder.encode(c.a(sdkSource), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
