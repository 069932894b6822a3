/*
 * Thin Logcat wrapper that logs String.valueOf of any object at error or info level under a fixed
 * tag, so null prints as "null".
 */
package com.valtator.pensdk.util;

import android.util.Log;

/** Logcat logger; DEFAULT logs under the tag "EasyLog". */
public class EasyLog {
    public static final EasyLog DEFAULT = new EasyLog("EasyLog");
    private final String tag;

    public EasyLog(String tag) {
        this.tag = tag;
    }

    public void e(Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void i(Object msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
