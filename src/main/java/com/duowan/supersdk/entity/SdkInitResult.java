/*
 * Gson target for the server's init result. channelExtra carries the channel's own settings as a
 * string, and plugCode is 0 when the JSON omits it.
 */
package com.duowan.supersdk.entity;

/**
 * The SDK server's init result for the channel.
 */
public class SdkInitResult {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String channelExtra;
        private int plugCode;

        public String getChannelExtra() {
            return channelExtra;
        }

        public int getPlugCode() {
            return plugCode;
        }
    }
}
