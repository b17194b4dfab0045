/* Stand-in for the YY game SDK (see README): a result that the SDK sends to the notifier. */
package com.duowan.client.proxy.result;

public class Result {
    /** 0 init, 1 login, 2 logout, 3 pay, 4 exit, 5 plaza, 6 report. */
    public int category;
    public boolean success;
    public String reason;

    public Result(int category, boolean success, String reason) {
        this.category = category;
        this.success = success;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "Result{category=" + category + ", success=" + success + ", reason=" + reason + "}";
    }
}
