/*
 * Sends form POSTs and plain GETs asynchronously on one shared OkHttpClient, so all calls share
 * its connection pool and dispatcher. The caller's Callback receives the response and is
 * responsible for reading or closing its body.
 */
package nq.com.ahlibrary.utils;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 异步 HTTP 请求（OkHttp），回调在 OkHttp 线程上执行
 */
public class HttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /** 以 application/x-www-form-urlencoded 提交参数，值为 null 的参数不发送 */
    public static void doPost(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Entries with null values are left out, e.g. {text=hi, taskId=null} sends only text=hi.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.add(entry.getKey(), entry.getValue());
            }
        }
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(callback);
    }

    public static void doGet(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
