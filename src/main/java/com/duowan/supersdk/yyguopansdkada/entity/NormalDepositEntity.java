package com.duowan.supersdk.yyguopansdkada.entity;

/**
 * The SDK server's answer to a deposit.
 */
public class NormalDepositEntity {
    private int status;
    private NewOrderEntity data;

    public int getStatus() {
        return status;
    }

    public NewOrderEntity getData() {
        return data;
    }
}
