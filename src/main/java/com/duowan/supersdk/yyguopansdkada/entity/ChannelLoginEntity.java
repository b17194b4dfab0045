package com.duowan.supersdk.yyguopansdkada.entity;

/**
 * The Guopan account that the login check sends to the server.
 */
public class ChannelLoginEntity {
    private String userId;
    private String token;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
