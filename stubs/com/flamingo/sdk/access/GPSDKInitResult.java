/* Stand-in for the Guopan SDK (see README). */
package com.flamingo.sdk.access;

public class GPSDKInitResult {
    public int mInitErrCode;

    public GPSDKInitResult(int code) {
        mInitErrCode = code;
    }

    @Override
    public String toString() {
        return "GPSDKInitResult{mInitErrCode=" + mInitErrCode + "}";
    }
}
