/* Stand-in for the YY game SDK (see README). */
package com.duowan.client.proxy.result;

public class LoginResult extends Result {
    public long uid;
    public String sessionId;
    public String account;
    public String nick;
    public String portrait;
    public int sex;

    public LoginResult(boolean success, String reason) {
        super(1, success, reason);
    }
}
