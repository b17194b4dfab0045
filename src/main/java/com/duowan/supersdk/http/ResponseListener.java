/*
 * Success callback, run on the main thread with the body of an HTTP 200.
 */
package com.duowan.supersdk.http;

public interface ResponseListener<T> {

    void onResponse(T response);
}
