/* Stand-in for the Guopan SDK (see README). */
package com.flamingo.sdk.access;

public interface IGPExitObsv {

    void onExitFinish(GPExitResult exitResult);
}
