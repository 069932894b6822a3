// Stand-in for iFlytek MSC (com.iflytek.cloud.SpeechRecognizer). The cloud recognizer is not rebuilt: while listening it
// records the microphone (16 kHz mono PCM-16) and reports the volume; on stopListening it reports, as one final IAT JSON
// result, what it heard in plain terms: how many seconds of sound ("ws" empty when it heard only silence).
// Callbacks run on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpeechRecognizer {
    private static final int RATE = 16000;
    private static final int FRAME = RATE * 2 / 10;  // 100 ms of PCM-16
    private static final double SOUND_RMS = 500;     // a frame louder than this counts as sound

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private AtomicBoolean listening = new AtomicBoolean(false);

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        // The context is ignored here, and onInit gets SUCCESS at once on the caller's thread. The
        // iFlytek SDK instead needs SpeechUtility.createUtility to have run first, and returns
        // null from createRecognizer without it.
        if (listener != null) listener.onInit(ErrorCode.SUCCESS);
        return recognizer;
    }

    /** PARAMS clears all parameters; a null value removes one. */
    public synchronized boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) params.clear();
        else if (value == null) params.remove(key);
        else params.put(key, value);
        return true;
    }

    public synchronized int startListening(final RecognizerListener listener) {
        listening.set(false);
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME);
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            final SpeechError error = new SpeechError(20006, "录音失败");
            main.post(() -> listener.onError(error));
            return error.getErrorCode();
        }
        final AtomicBoolean active = new AtomicBoolean(true);
        final boolean english = "en_us".equals(params.get(SpeechConstant.LANGUAGE));
        listening = active;
        new Thread(() -> listen(record, active, english, listener), "iat-stand-in").start();
        return ErrorCode.SUCCESS;
    }

    public synchronized void stopListening() {
        listening.set(false);
    }

    private void listen(AudioRecord record, AtomicBoolean active, boolean english, RecognizerListener listener) {
        main.post(listener::onBeginOfSpeech);
        long started = System.nanoTime();
        long total = 0;
        long sound = 0;
        byte[] buffer = new byte[FRAME];
        // Recording ends only on stopListening, a failed read or an interrupt. iFlytek's
        // recognizer also stops by itself after the silence set by vad_eos, which this stub
        // ignores.
        while (active.get()) {
            int n = record.read(buffer, 0, buffer.length);
            if (n <= 0) break;
            total += n;
            double sum = 0;
            for (int i = 0; i + 1 < n; i += 2) {
                int sample = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
                sum += (double) sample * sample;
            }
            double rms = Math.sqrt(sum / Math.max(1, n / 2));
            if (rms >= SOUND_RMS) sound += n;
            final int volume = rms < 1 ? 0 : (int) Math.min(30, 20 * Math.log10(rms) / 3);  // iFlytek's 0..30
            final byte[] data = Arrays.copyOf(buffer, n);
            main.post(() -> listener.onVolumeChanged(volume, data));
            // keep real time when the source answers at once (a test's audio source)
            long ahead = total * 1000 / (RATE * 2) - (System.nanoTime() - started) / 1_000_000;
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        record.stop();
        record.release();
        final String result = result(sound / (RATE * 2.0), english);
        main.post(() -> {
            listener.onEndOfSpeech();
            listener.onResult(new RecognizerResult(result), true);
        });
    }

    /** {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"w":"<what was heard>","sc":0}]}]} */
    private static String result(double seconds, boolean english) {
        try {
            JSONArray ws = new JSONArray();
            if (seconds > 0) {
                String heard = english ? String.format(Locale.US, "%.1f seconds of sound", seconds)
                        : String.format(Locale.US, "%.1f秒声音", seconds);
                JSONObject word = new JSONObject().put("w", heard).put("sc", 0);
                ws.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(word)));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
