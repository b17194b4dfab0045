package com.duowan.supersdk.entity;

/**
 * An order that the game pays for; amount in yuan.
 */
public class SdkPayOrder {
    public String orderId;
    public String itemId;
    public String itemName;
    public int amount;
    public String remark;
    public String serverId;
    public String roleId;
}
