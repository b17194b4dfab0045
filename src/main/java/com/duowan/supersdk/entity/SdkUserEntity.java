package com.duowan.supersdk.entity;

/**
 * The YY account that the login check sends to the server.
 */
public class SdkUserEntity {
    private String sid;
    private String avatar;
    private long guid;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }
}
