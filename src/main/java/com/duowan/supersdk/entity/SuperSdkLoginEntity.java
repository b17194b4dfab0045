/*
 * Gson target for the login check answer that AbsChannelSdk.bindUserInfo reads. The login succeeds
 * only when status is 200 and data carries a non-empty sid. Missing numbers parse as 0 and missing
 * strings as null.
 */
package com.duowan.supersdk.entity;

/**
 * The SDK server's answer to a login check.
 */
public class SuperSdkLoginEntity {
    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private long uid;
        /**
         * Stored as the channel uid; uid above is stored as gUid.
         */
        private String tuid;
        private String extend;
        private long credit;
        private String sid;
        private int command;
        private String loginTips;

        public long getUid() {
            return uid;
        }

        public String getTuid() {
            return tuid;
        }

        public String getExtend() {
            return extend;
        }

        public long getCredit() {
            return credit;
        }

        public String getSid() {
            return sid;
        }

        public int getCommand() {
            return command;
        }

        public String getLoginTips() {
            return loginTips;
        }
    }
}
