/*
 * Writes each report as one error line under the ExceptionReport tag: type, the uid held by the b
 * singleton, message, then the extras in brackets. With no extras and no uid set, a report reads
 * "Excep_Network uid= msg []".
 */
package com.duowan.supersdk.excpreport;

import android.util.Log;

import com.duowan.supersdk.excpreport.b.b;

import java.util.Arrays;

/**
 * Writes exception reports, with the player's uid, to the log.
 */
public class ExceptionReport {
    public static final String TAG = "ExceptionReport";

    public enum ExceptionType {
        Excep_Network, Excep_UserOpration
    }

    public static void normalExpReport(ExceptionType type, String msg, String... extra) {
        Log.e(TAG, type + " uid=" + b.a().uid() + " " + msg + " " + Arrays.toString(extra));
    }
}
