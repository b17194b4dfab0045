/* Stand-in for the YY game SDK (see README). */
package com.duowan.client.proxy.result;

public interface IResultNotifier {

    void onResult(Result result);

    void forceLogout();
}
