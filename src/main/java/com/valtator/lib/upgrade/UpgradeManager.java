/*
 * Asks the backend whether a newer app version exists and reports the answer to an UpgradeListener
 * on the main thread. check() reads the installed versionName and sends it with the package name
 * as query parameters. It then parses the {code, msg, data} reply, and compare() with num()
 * decides whether data.version is newer. A network failure, a non-zero code or unreadable JSON
 * ends in onError instead.
 */
package com.valtator.lib.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valtator.lib.upgrade.utils.Config;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 检查更新: GET Config.getURL()?pkgName=..&version=.., 结果在主线程回调 UpgradeListener
 * (resCode 0 = 有新版本, 1 = 已是最新版本)
 */
public class UpgradeManager {

    public static void check(Context context, final UpgradeListener listener) {
        final String version;
        try {
            // Unlike the other outcomes, this error reaches the listener at once on the caller's
            // thread, not through the main handler.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            listener.onError(e.toString());
            return;
        }
        HttpUrl url = HttpUrl.get(Config.getURL()).newBuilder()
                .addQueryParameter("pkgName", context.getPackageName())
                .addQueryParameter("version", version).build();
        final Handler main = new Handler(Looper.getMainLooper());
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.optInt("code", -1) != 0) {
                        // A missing code reads as -1 and fails here, and its fallback text then
                        // reads "code 0"; with code 3 and no msg the error is "code 3".
                        main.post(() -> listener.onError(json.optString("msg", "code " + json.optInt("code"))));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    String newest = data.getString("version");
                    // Example: newest "1.10" against installed "1.9" compares 10 with 9, so
                    // resCode is 0 (update available); an equal or older version gives 1.
                    int resCode = compare(newest, version) > 0 ? 0 : 1;
                    main.post(() -> listener.onCheckResult(resCode, data.optString("url"), newest));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e.toString()));
                } finally {
                    response.close();
                }
            }
        });
    }

    /** compares dotted version names number by number ("1.10" > "1.9") */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing parts count as 0, so "1.2" equals "1.2.0" and the loop ends with 0.
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        // Keeps only the leading digits: "3-beta" gives 3 and "rc1" gives 0; a digit run too long
        // for int throws, which onResponse reports as an error.
        String digits = s.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
