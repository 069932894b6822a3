/*
 * Posts translation and speech-synthesis requests as forms to the endpoints currently held in
 * Entity. Outcomes are reported through the two callback interfaces declared here. Translation
 * passes the raw body on for any 2xx reply and leaves parsing to the callback. Synthesis parses
 * the body itself and succeeds only with the expected code and a non-empty audio address. Every
 * callback runs on an OkHttp worker thread.
 */
package nq.com.ahlibrary.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import nq.com.ahlibrary.entity.Entity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 翻译与语音合成；回调在网络线程上执行
 */
public class NQSpeechUtils {

    /** 翻译：onSuccess 收到服务端原始 JSON（NQTransBean） */
    public static void getTransSpeekFreely(String text, String from, String to, String mac, String pkgName,
                                           final String taskId, final ITransCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("from", from);
        params.put("to", to);
        params.put("mac", mac);
        params.put("pkgName", pkgName);
        // Null values, such as a null taskId, are dropped by doPost rather than sent.
        params.put("taskId", taskId);
        HttpUtils.doPost(Entity.TRA_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures, timeouts included, report TRANS_SERVICE_FAILED with the
                // exception message.
                callback.onFailed(taskId, ErrorCode.TRANS_SERVICE_FAILED, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes and closes the body, so it is read once here before the status
                // check.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    // Success means only HTTP 2xx; the code inside the JSON is not checked here,
                    // and taskId is not passed on.
                    callback.onSuccess(body);
                } else {
                    callback.onFailed(taskId, ErrorCode.TRANS_SERVICE_FAILED, "HTTP " + response.code());
                }
            }
        });
    }

    /** 语音合成：text 中的 % 已由调用方写作 %25；onSuccess 收到音频地址 */
    public static void getTTSUrlSpeekFreely(String text, String lang, int type, String mac, String pkgName,
                                            final INQTTSCallback callback) {
        Map<String, String> params = new HashMap<>();
        // text must be non-null, or replace throws on the network thread.
        params.put("text", text.replace("%25", "%")); // 调用方把 % 转义为 %25，表单编码前还原
        params.put("lang", lang);
        params.put("type", String.valueOf(type));
        params.put("mac", mac);
        params.put("pkgName", pkgName);
        HttpUtils.doPost(Entity.TTS_URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failure reports -1, the same code as an unparsable body below.
                callback.onFailed(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // Starts as the HTTP status, so a non-2xx reply reports that status, e.g. 503.
                int code = response.code();
                String url = "";
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(body);
                        // Missing keys give 0 and an empty string, so a body without data fails
                        // the check below.
                        code = json.optInt("code");
                        url = json.optString("data");
                    } catch (JSONException e) {
                        code = -1;
                    }
                }
                // E.g. {"code":10000000,"data":""} still fails with 10000000, because the address
                // is empty.
                if (code == 10000000 && url.length() > 0) {
                    callback.onSuccess(url);
                    return;
                }
                callback.onFailed(code);
            }
        });
    }

    /**
     * onFailed carries the taskId back so each failure can be matched to its request; onSuccess
     * gets only the body.
     */
    public interface ITransCallback {
        void onSuccess(String result);

        void onFailed(String taskId, int code, String message);
    }

    /** 实现者各自只覆盖所需方法，其余为空实现 */
    public interface INQTTSCallback {
        /**
         * The only method without a default, so every implementer must supply it.
         */
        void onSuccess(String url);

        default void onFailed(int code) {
        }

        default void onProgress(int progress, int total) {
        }

        default void onSpeechStart() {
        }

        default void onSpeechFinish() {
        }

        default void onError(String error) {
        }
    }
}
