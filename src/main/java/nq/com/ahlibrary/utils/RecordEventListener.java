/*
 * Parses the params JSON of each speech SDK event and maps three cases to the callback. A final
 * partial result becomes success, or an empty-result failure. A finish with a non-zero error
 * becomes a service failure. Volume events report the level. All other events are ignored.
 */
package nq.com.ahlibrary.utils;

import com.baidu.speech.EventListener;

import org.json.JSONObject;

/**
 * 百度识别事件：最终结果、出错结束、音量，转交 INQASRCallback
 */
public class RecordEventListener implements EventListener {

    private final String taskId;
    private final NQRecongzerUtils.INQASRCallback callback;

    public RecordEventListener(String taskId, NQRecongzerUtils.INQASRCallback callback) {
        this.taskId = taskId;
        this.callback = callback;
    }

    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        try {
            // Null params become an empty object, so the checks below see missing keys instead of
            // failing.
            JSONObject json = params == null ? new JSONObject() : new JSONObject(params);
            if ("asr.partial".equals(name) && "final_result".equals(json.optString("result_type"))) {
                // optString yields an empty string when best_result is missing, which takes the
                // empty-result branch.
                String text = json.optString("best_result");
                if (text.isEmpty()) {
                    callback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY, taskId);
                } else {
                    callback.onSuccess(text, taskId);
                }
            } else if ("asr.finish".equals(name) && json.optInt("error") != 0) {
                callback.onFailed(ErrorCode.RECONGER_SERVICE_FAILED, taskId);
            } else if ("asr.volume".equals(name)) {
                callback.onLevel(json.optDouble("volume", 0));
            }
        } catch (Exception e) {
            callback.onFailed(ErrorCode.RECONGER_RECORD_FAILED, taskId);
        }
    }
}
