/* Stand-in for the YY game SDK (see README): the order that GameSDK.pay takes. */
package com.duowan.client.proxy;

public class PayOrder {
    public final String orderId;
    public String proDesc;
    public String prodName;
    public int amount;
    public String remark;
    public String serverId;
    public String roleId;
    public String itemId;
    public String itemName;

    private PayOrder(String orderId) {
        this.orderId = orderId;
    }

    public static PayOrder create(String orderId) {
        return new PayOrder(orderId);
    }

    public PayOrder proDesc(String proDesc) {
        this.proDesc = proDesc;
        return this;
    }

    public PayOrder prodName(String prodName) {
        this.prodName = prodName;
        return this;
    }

    public PayOrder amount(int amount) {
        this.amount = amount;
        return this;
    }

    public PayOrder remark(String remark) {
        this.remark = remark;
        return this;
    }

    public PayOrder serverId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public PayOrder roleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public PayOrder itemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public PayOrder itemName(String itemName) {
        this.itemName = itemName;
        return this;
    }
}
