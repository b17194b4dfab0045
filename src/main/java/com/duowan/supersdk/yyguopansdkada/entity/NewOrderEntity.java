package com.duowan.supersdk.yyguopansdkada.entity;

/**
 * The order that the SDK server made.
 */
public class NewOrderEntity {
    private String tempUnionOrderId;

    public String getTempUnionOrderId() {
        return tempUnionOrderId;
    }
}
