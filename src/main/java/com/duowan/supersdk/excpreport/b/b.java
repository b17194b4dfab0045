package com.duowan.supersdk.excpreport.b;

/**
 * Holds the uid that exception reports carry.
 */
public class b {
    private static final b INSTANCE = new b();
    private String uid = "";

    public static b a() {
        return INSTANCE;
    }

    public void e(String uid) {
        this.uid = uid;
    }

    public String uid() {
        return uid;
    }
}
