/* Stand-in for the YY game SDK (see README). */
package com.duowan.client.proxy.result;

public class PayResult extends Result {
    public String orderId;

    public PayResult(boolean success, String reason, String orderId) {
        super(3, success, reason);
        this.orderId = orderId;
    }
}
