package com.duowan.supersdk.yyguopansdkada.entity;

/**
 * The Guopan settings in the init result's channel extra.
 */
public class DwInitExtraEntity {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
