/*
 * Failure callback, run on the main thread for I/O errors and listener exceptions.
 */
package com.duowan.supersdk.http;

public interface ResponseErrorListener {

    void onErrorResponse(Exception error);
}
