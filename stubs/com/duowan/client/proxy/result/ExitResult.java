/* Stand-in for the YY game SDK (see README). */
package com.duowan.client.proxy.result;

public class ExitResult extends Result {
    public boolean isExit;

    public ExitResult(boolean isExit) {
        super(4, true, null);
        this.isExit = isExit;
    }
}
