/* Stand-in for the Guopan SDK (see README). */
package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
    public int mResultCode;

    public GPUploadPlayerInfoResult(int code) {
        mResultCode = code;
    }

    @Override
    public String toString() {
        return "GPUploadPlayerInfoResult{mResultCode=" + mResultCode + "}";
    }
}
