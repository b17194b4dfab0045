/* Stand-in for the Guopan SDK (see README). */
package com.flamingo.sdk.access;

public class GPExitResult {
    public int mResultCode;

    public GPExitResult(int code) {
        mResultCode = code;
    }

    @Override
    public String toString() {
        return "GPExitResult{mResultCode=" + mResultCode + "}";
    }
}
