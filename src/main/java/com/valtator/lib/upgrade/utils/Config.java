/*
 * Holds a process-wide upgrade endpoint URL that callers can read or replace at runtime, plus a
 * shared log tag.
 */
package com.valtator.lib.upgrade.utils;

public class Config {

    private static String URL = "https://admin.vendor.example/apppkg/resource/upgrade";
    public static final String TAG = "NQUpgrade";

    public static String getURL() {
        return URL;
    }

    public static void setURL(String url) {
        URL = url;
    }
}
