package com.duowan.supersdk.entity;

/**
 * What the game gives to init.
 */
public class SdkInitInfo {
    public String appid;
    public int oritentation;
    public boolean debug;
}
