/*
 * Records speech, or takes audio chunks pushed in by the caller, streams it to a speech
 * recognition service over chunked HTTP POST or hands recognition to the iFlytek SDK, and reports
 * text, failure codes and sound level through INQASRCallback. Each start method checks
 * AuthManager, stores language, device id and package name in shared fields, sets isRecording and
 * runs one worker thread on the normal thread pool. stopRecord clears isRecording, which ends that
 * worker's send loop; the worker then closes the request body, reads the JSON reply and calls
 * onSuccess or onFailed. Queue-fed workers consume byte chunks that callers add with writeByte,
 * while startRecording opens its own AudioRecord. Because the singleton's fields are shared by all
 * workers, a new start overwrites the settings of any session still running.
 */
package nq.com.ahlibrary.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import nq.com.ahlibrary.entity.Entity;
import nq.com.ahlibrary.utils.baidu.AutoCheck;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NQRecongzerUtils {
    /**
     * Sessions shorter than this many milliseconds, measured from the worker's start to the end of
     * its send loop, are reported as RECONGER_RESULT_EMPTY without the reply being read.
     */
    public static int LIMIT_TIME = 500;
    private static NQRecongzerUtils instance;
    private INQASRCallback mAsrCallback;
    private AudioRecord audioRecord2;
    private int language;
    private String imei;
    private String pkn;
    /**
     * 4096 bytes: the chunk length for chunked streaming in the queue-fed workers, and the
     * fallback AudioRecord buffer size when getMinBufferSize returns a negative error code.
     */
    int seqSize = 4 * 1024;
    /**
     * Set true by every start method and cleared after a worker delivers onSuccess, so one session
     * produces at most one success callback from the HTTP workers.
     */
    private boolean msRecord;
    private boolean hasSpeak = false;
    /**
     * Holds the start timestamp and is then overwritten by the worker with the time recording
     * ended, which is used to log how long the server took to reply.
     */
    private long time;
    /**
     * Volatile because stopRecord writes it on the caller's thread while the worker threads poll
     * it in their send loops.
     */
    private volatile boolean isRecording;
    /**
     * Read buffer size and HTTP chunk length for RecordThreadOld; only startRecording sets it, so
     * that worker relies on startRecording having run first.
     */
    private int nMinBufSize ;
    /**
     * Worker objects are created only when null and reused on later starts; only taskId is
     * refreshed before each execute.
     */
    private RecordThreadOld recordThread;
    private RecordByteThread recordByteThread;
    private RecordByteThreadSpeekFreely recordByteThreadSpeekFreely;
    private RecordByteThreadSpeekFreely recordByteThreadSpeekFreely2;
    private RecordByteThreadV5 recordByteThreadV5;
    private static FileAudioInputStream inputStream;
    /**
     * Both maps are keyed by segment sequence number, counted from 1, because getAllResponse and
     * getResultString read keys 1..size.
     */
    private TreeMap<Integer,String> resultMap = new TreeMap<>(); //识别结果集合
    private TreeMap<Integer,Boolean> responseMap = new TreeMap<>(); //各数据片段是否已返回识别结果
    /**
     * Bounded to 10 chunks and static, so every instance shares it; writeByte drops a chunk
     * instead of blocking when all 10 slots are full.
     */
    private static BlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>(10);
    private EventManager asr;//百度录音识别
    private final SpeechRecognizer mIat;//讯飞录音识别器
    /**
     * LinkedHashMap keeps insertion order, so the final text joins partial results in the order
     * they arrived; a repeated sn replaces the earlier text in place.
     */
    private HashMap<String,String> mIatResults = new LinkedHashMap<>();
    /**
     * Decides whether startRecording may use the iFlytek recognizer; the init listener sets it,
     * and the listed license error codes in onError clear it.
     */
    private boolean isCanIfly = true;
    private int sampleRateInHz = 16000;
    RecordEventListener eventListener;
    private int toLanguage;

    private InitListener mInitListener = new InitListener() {

        // Called asynchronously after createRecognizer; until it reports failure, isCanIfly keeps
        // its initial true value.
        @Override
        public void onInit(int code) {
            Log.d("NQRecord", "SpeechRecognizer init() code = " + code);
            if (code != com.iflytek.cloud.ErrorCode.SUCCESS) {
                Log.w("NQRecord","生成失败");
                isCanIfly = false;
            }else{
                isCanIfly = true;
            }
        }
    };

    public void setmAsrCallback(INQASRCallback mAsrCallback) {
        this.mAsrCallback = mAsrCallback;
    }

    /**
     * Returns false when the queue already holds 10 chunks, and the chunk is then dropped; getDb
     * later reads each chunk as little-endian 16-bit samples.
     */
    public boolean writeByte(final byte[] bytes) {

        return queue.offer(bytes);
    }

    // 将录音时的byte数组转化为数据流
    public static InputStream byteToBdInputStream() {
        // Each call replaces the shared static stream, and RecordBdStreanThread copies queued
        // chunks into whichever stream is current.
        inputStream = new FileAudioInputStream();
        return inputStream;
    }

    private NQRecongzerUtils(Context context) {

        // The recognizer is built once with the context of the first getInstance call; the result
        // of its setup arrives later through mInitListener.
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);

    }

    /**
     * Double-checked locking creates a single instance; the context passed to any later call is
     * ignored.
     */
    public static NQRecongzerUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NQRecongzerUtils.class) {
                if (instance == null) {
                    instance = new NQRecongzerUtils(context);
                }
            }
        }
        return instance;
    }


    public void startRecordByStream(Context conext,int language, String imei, String pkn,boolean bStatus,final String taskId, final INQASRCallback callback) {

        // A non-empty package name taken from the context overrides the pkn argument.
        String pkgName = AhUtil.getPackageName(conext);
        if(!TextUtils.isEmpty(pkgName)) {
            pkn = pkgName;
        }
        // When authorization is off, onFailed(-20099) is called and no shared state is changed.
        if(!AuthManager.getInstance().isbAuthStatus()){
            callback.onFailed(-20099,taskId);
            return;
        }
        this.language = language;
        isRecording = true;
        msRecord = true;
        this.imei = imei;
        this.pkn = pkn;
        this.mAsrCallback = callback;
        // Runs RecordByteThread, which posts queued chunks to Entity.ASR_URL; the caller must feed
        // audio through writeByte and end the session with stopRecord.
        if (this.recordByteThread == null) {
            this.recordByteThread = new RecordByteThread();
        }
        this.recordByteThread.taskId = taskId;
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(this.recordByteThread);
        time = System.currentTimeMillis();
        Log.w("NQRecord", "start record " + time);
    }
    /*获取实时语音的内容*/
    public void startRecordByStreamSpeakFreely(Context conext,int language, String imei, String pkn,boolean bStatus,final String taskId, final INQASRCallback callback) {

        // Same flow as startRecordByStream, but runs RecordByteThreadSpeekFreely, which adds the
        // device id as a mac query parameter.
        String pkgName = AhUtil.getPackageName(conext);
        if(!TextUtils.isEmpty(pkgName)) {
            pkn = pkgName;
        }
        if(!AuthManager.getInstance().isbAuthStatus()){
            callback.onFailed(-20099,taskId);
            return;
        }
        this.language = language;
        isRecording = true;
        msRecord = true;
        this.imei = imei;
        this.pkn = pkn;
        this.mAsrCallback = callback;
        if (this.recordByteThreadSpeekFreely == null) {
            this.recordByteThreadSpeekFreely = new RecordByteThreadSpeekFreely();
        }
        this.recordByteThreadSpeekFreely.taskId = taskId;
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(this.recordByteThreadSpeekFreely);
        time = System.currentTimeMillis();
        Log.w("NQRecord", "start record " + time);
    }
    /*获取实时语音的内容*/
    public void startRecordByStreamSpeakFreely2(Context conext,int language, String imei, String pkn,boolean bStatus,final String taskId, final INQASRCallback callback) {

        // Same as startRecordByStreamSpeakFreely, but uses a second RecordByteThreadSpeekFreely
        // object held in its own field, with its own taskId.
        String pkgName = AhUtil.getPackageName(conext);
        if(!TextUtils.isEmpty(pkgName)) {
            pkn = pkgName;
        }
        if(!AuthManager.getInstance().isbAuthStatus()){
            callback.onFailed(-20099,taskId);
            return;
        }
        this.language = language;
        isRecording = true;
        msRecord = true;
        this.imei = imei;
        this.pkn = pkn;
        this.mAsrCallback = callback;
        if (this.recordByteThreadSpeekFreely2 == null) {
            this.recordByteThreadSpeekFreely2 = new RecordByteThreadSpeekFreely();
        }
        this.recordByteThreadSpeekFreely2.taskId = taskId;
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(this.recordByteThreadSpeekFreely2);
        time = System.currentTimeMillis();
        Log.w("NQRecord", "start record " + time);
    }
    public void startRecordByStream(Context conext,int language, int toLanguage, String imei, String pkn, boolean bStatus,final String taskId, final INQASRCallback callback) {

        // Overload that also stores toLanguage and runs RecordByteThreadV5 against
        // Entity.ASR_URLV5.
        String pkgName = AhUtil.getPackageName(conext);
        if(!TextUtils.isEmpty(pkgName)) {
            pkn = pkgName;
        }
        if(!AuthManager.getInstance().isbAuthStatus()){
            callback.onFailed(-20099,taskId);
            return;
        }
        this.language = language;
        isRecording = true;
        msRecord = true;
        this.imei = imei;
        this.pkn = pkn;
        this.toLanguage = toLanguage;
        this.mAsrCallback = callback;
        if (this.recordByteThreadV5 == null) {
            this.recordByteThreadV5 = new RecordByteThreadV5();
        }
        this.recordByteThreadV5.taskId = taskId;
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(this.recordByteThreadV5);
        time = System.currentTimeMillis();
        Log.w("NQRecord", "start record " + time);
    }
    /**
     * 录音识别
     *
     * @param language
     */
    public void startRecording(Context conext,int language, String imei, String pkn,boolean bStatus,final String taskId, final INQASRCallback callback) {
        // Picks iFlytek when the recognizer exists, bStatus is true, setup succeeded and language
        // is 9, 36 or 38; any other case records from the microphone and streams to Entity.ASR_URL
        // through RecordThreadOld.
        String pkgName = AhUtil.getPackageName(conext);
        if(!TextUtils.isEmpty(pkgName)) {
            pkn = pkgName;
        }
        if(!AuthManager.getInstance().isbAuthStatus()){
            callback.onFailed(-20099,taskId);
            return;
        }
        NetworkUtil.judgeTheConnect("www.baidu.com");
        // Any Baidu session is cancelled first, so its callbacks cannot mix with this session.
        unInitBaiduAI();
        Log.w("NQRecord","language =" +language+":"+isCanIfly);
        // The iFlytek branch leaves isRecording, msRecord, imei and pkn untouched, and results
        // come back through NQRecognizerListener.
        if(mIat != null && bStatus && isCanIfly && (language ==9 || language ==36||language ==38)) {//讯飞识别
            Log.w("NQRecord","to ifly");
            startIfly(language,taskId,callback);
        }else{

            this.language = language;
            isRecording = true;
            msRecord = true;
            this.imei = imei;
            this.pkn = pkn;

            // Releases the previous recorder before a new one is built, so the microphone is not
            // claimed twice.
            if (audioRecord2 != null) {
                audioRecord2.release();
                audioRecord2 = null;
            }

            // 16 kHz mono 16-bit PCM is 32000 bytes per second.
            nMinBufSize = AudioRecord.getMinBufferSize(sampleRateInHz,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (nMinBufSize < 0) {
                nMinBufSize = seqSize;
            }

            // VOICE_COMMUNICATION is used as the capture source.
            audioRecord2 = new AudioRecord(
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION, sampleRateInHz,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, nMinBufSize);
            NetworkUtil.judgeTheConnect("speech.asr-service.example");
            this.mAsrCallback = callback;
            // Built only when null, so a second call without stopRecord in between reuses the old
            // object and its first taskId; stopRecord nulls it.
            if (this.recordThread == null) {
                this.recordThread = new RecordThreadOld(taskId);
            }
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(this.recordThread);

            time = System.currentTimeMillis();
            Log.w("NQRecord", "start record " + time);

        }

    }
    /**
     * setParam must run before startListening so the language and VAD settings apply; the return
     * code is only logged, and all outcomes arrive on the listener.
     */
    public void startIfly(int language,final String taskId, final INQASRCallback callback){
        setParam(language);
        int ret = mIat.startListening(new NQRecognizerListener(callback,taskId));
        Log.w("NQRecord","ret =" + ret);
    }

    /**
     * Turns iFlytek SDK events into INQASRCallback calls for one taskId.
     */
    class NQRecognizerListener implements RecognizerListener{
        INQASRCallback callback;
        String taskId;
        public NQRecognizerListener(INQASRCallback callback,String taskId){
            this.callback = callback;
            this.taskId = taskId;
        }
        @Override
        public void onBeginOfSpeech() {
            Log.w("NQRecord","开始说话");
            // mIatResults is shared, so it is cleared at the start of speech to keep an earlier
            // session's text out of the final join.
            mIatResults.clear();

        }

        @Override
        public void onError(SpeechError error) {
            // 14002 is only logged and the callback is not called; 10118 is reported as an empty
            // result; every other code is reported as a service failure, and the listed license
            // codes also turn iFlytek off for later startRecording calls.
            if(error.getErrorCode() == 14002) {
                Log.w("NQRecord",error.getPlainDescription(true)+"\n请确认是否已开通翻译功能");
            } else if(error.getErrorCode() ==10118){
                callback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY,taskId);
            }else {
                if(error.getErrorCode() == 11201||error.getErrorCode() == 11202||error.getErrorCode() == 11203||error.getErrorCode() == 11200||error.getErrorCode() == 11206||error.getErrorCode() == 11250) {
                    Log.w("NQRecord","讯飞授权问题");
                    isCanIfly = false;
                }
                callback.onFailed(ErrorCode.RECONGER_SERVICE_FAILED,taskId);
            }
        }


        @Override
        public void onEndOfSpeech() {
            Log.w("NQRecord", "结束说话");

        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.w("NQRecord", results.getResultString()+":"+isLast);
            printResult(results);
            if (isLast) {
                // 最后的结果
                StringBuffer resultBuffer = new StringBuffer();
                for (String key : mIatResults.keySet()) {
                    resultBuffer.append(mIatResults.get(key));
                }
                String result =  resultBuffer.toString();

                if(!TextUtils.isEmpty(result)){
                    callback.onSuccess(result,taskId);
                }else{
                    callback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY,taskId);
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.w("NQRecord", "当前正在说话，音量大小：" + volume);
            // Passes the SDK's volume value as is, which is on a different scale from the getDb
            // values the HTTP workers report.
            callback.onLevel(volume);

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    }
    private void printResult(RecognizerResult results) {
        // JsonParser extracts the text; the sn key comes from a second parse of the same JSON.
        String text = JsonParser.parseIatResult(results.getResultString());
        Log.w("NQRecord", "text  =" + text);
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
             // If parsing fails, sn stays null and the text is stored under the null key, which
             // LinkedHashMap allows.
             sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
    }
    /**
     * Clearing PARAMS first drops settings left over from an earlier session. Language 9 maps to
     * en_us, and every other language, including 36 and 38, maps to zh_cn.
     */
    public void setParam(int language) {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        if(language ==9 ){
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        }else {
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        }
        mIat.setParameter(SpeechConstant.ACCENT,null);

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "10000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "10000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");

        // 设置音频保存格式和路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Recorded audio is written as WAV to msc/iat.wav under external storage, overwriting the
        // previous session's file.
        String path = Environment.getExternalStorageDirectory()+"/msc/iat.wav";
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, path);
    }
    /**
     * While isRecording is set, moves queued chunks into the static FileAudioInputStream and
     * reports each chunk's level. It sleeps 100 ms per check while no stream exists.
     */
    class RecordBdStreanThread extends Thread {
        INQASRCallback callback;
        public RecordBdStreanThread(INQASRCallback callback) {
            this.callback = callback;
        }
        @Override
        public void run() {
            while (isRecording) {
                if (inputStream != null) {
                    // poll returns null at once when the queue is empty, so an empty queue makes
                    // the loop check again immediately.
                    byte[] bytes = queue.poll();
                    if (bytes != null) {
                        Log.w("NQRecord","?? buffer = "+bytes.length);
                        try {
                            double level = getDb(bytes, bytes.length);
                            callback.onLevel(level);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            inputStream.setByte(bytes);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
    /**
     * Creates the Baidu "asr" event manager and registers a listener for this taskId;
     * unInitBaiduAI, start and stopRecord then act on the asr field.
     */
    private void bdStartRecord(Context context,String taskId,INQASRCallback callback) {
        asr = EventManagerFactory.create(context, "asr");
        eventListener = new RecordEventListener(taskId,callback);
        asr.registerListener(eventListener);
    }

    /**
     * Cancels the running Baidu session and unregisters its listener, but keeps asr, so stopRecord
     * can still send asr.stop later.
     */
    private void unInitBaiduAI() {
        if(asr != null) {
            //发送取消录音指令给百度语音识别
            asr.send("asr.cancel", "{}", null, 0, 0);
            //取消事件回调
            asr.unregisterListener(eventListener);
        }
    }

    /**
     * Builds the asr.start parameters, has AutoCheck report configuration errors to the log, then
     * sends them as JSON. With bInfile the SDK reads audio from the named stream factory instead
     * of the microphone.
     */
    private void start(Context context,boolean bInfile) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();

        String event = "asr.start";

        params.put("accept-audio-volume", true);
        // An endpoint timeout of 0 selects long-speech mode, as the comment says.
        params.put("vad.endpoint-timeout", 0);// 长语音


        if (bInfile) {
            params.put("infile", "#nq.com.ahlibrary.utils.baidu.InFileStream.create16kStream()");
        }

        params.put("asr.audio", true);
        params.put("pid", 19362);
        // 自动检测常规错误
        new AutoCheck(context, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // AutoCheck posts what 100 when its checks finish, and the handler locks the
                // object before reading the message.
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        Log.w("NQRecordAutoCheckMes",message);
                    }
                }
            }
        }, false).checkAsr(params);


        String json = new JSONObject(params).toString();
        asr.send(event, json, null, 0, 0);
        Log.d("NQRecord","输入参数：" + json);
    }

    /**
     * Clearing isRecording ends every worker's send loop, and each worker then sends its request
     * and reports. Only recordThread and recordByteThread are removed and nulled, so their next
     * start builds fresh objects; the V5 and speak-freely workers are kept for reuse.
     */
    public void stopRecord() {
        isRecording = false;
        if (recordThread != null) {
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(recordThread);
            recordThread = null;
        }
        if (recordByteThread != null) {
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().remove(recordByteThread);
            recordByteThread = null;
        }
        if(asr != null){
            asr.send("asr.stop",null,null,0,0);
        }
        if(mIat != null) {
            mIat.stopListening();
        }
    }
    /**
     * Reads from audioRecord2 and streams the PCM to Entity.ASR_URL in one chunked POST, then
     * parses a reply whose data field holds the text.
     */
    class RecordThreadOld extends Thread {
        String taskId = null;
        public RecordThreadOld(String taskId){
            this.taskId = taskId;
        }
        @Override
        public void run() {
            long startTime = System.currentTimeMillis(); // 开始录音时间

            // nMinBufSize and audioRecord2 come from startRecording, which must run before this
            // worker.
            byte[] buffer = new byte[nMinBufSize];
            int loopTimes = 0;
            BufferedReader reader = null;
            String line = "";
            String response = "";
            String result = null;
            HttpURLConnection httpConnection = null;

            OutputStream outputStream;
            try {

                // Recording starts before the connection opens. If either fails, the recorder is
                // released; IOException is reported as a service failure and IllegalStateException
                // as a recording failure.
                audioRecord2.startRecording();
                URL url = new URL(Entity.ASR_URL + "?language=" + language + "&imei=" + imei + "&pkgName=" + pkn + "&taskId=" + taskId);
                Log.i("ASRURL", url.toString());
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestMethod("POST");
                httpConnection.setRequestProperty("Content-Type", "audio/wav");
                httpConnection.setConnectTimeout(10000);
                httpConnection.setReadTimeout(10000);
                // Chunked streaming sends audio while it is being recorded instead of buffering
                // the whole body to find its length.
                httpConnection.setChunkedStreamingMode(nMinBufSize);
                httpConnection.setDoOutput(true);
                httpConnection.setDoInput(true);
                outputStream = httpConnection.getOutputStream();
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
                audioRecord2.release();
                audioRecord2 = null;
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(e instanceof IOException ? ErrorCode.RECONGER_SERVICE_FAILED : ErrorCode.RECONGER_RECORD_FAILED, taskId);
                }
                return;
            }
            while (isRecording) {
                int bufferReadResult;
                if (audioRecord2 != null) {
                    bufferReadResult = audioRecord2.read(buffer, 0, nMinBufSize);
                    // A negative read is an AudioRecord error code and ends the loop, which goes
                    // on to the send-and-parse stage.
                    if (bufferReadResult < 0) {
                        break;
                    }

                    if (bufferReadResult > -1) {
                        try {
                            final double level = getDb(buffer, bufferReadResult);

                            if (mAsrCallback != null) {
                                mAsrCallback.onLevel(level);
                            }

                            // The first three reads only report a level and are not sent; with the
                            // 4096-byte fallback buffer that is 12288 bytes, about 384 ms at 32000
                            // bytes per second.
                            if (loopTimes < 3) {//舍去前3帧
                                loopTimes++;
                                continue;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    try {
                        outputStream.write(buffer, 0, bufferReadResult);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The recorder is released and the output closed before the reply is read, because
            // closing the output ends the chunked request body.
            try {
                audioRecord2.stop();
                audioRecord2.release();
                audioRecord2 = null;
                time = System.currentTimeMillis();
                Log.i("NQRecord", "录音结束：" + (time - startTime));
                outputStream.flush();
                outputStream.close();
                // With LIMIT_TIME 500, a session stopped after 300 ms is reported as an empty
                // result and the reply is never read.
                if ((System.currentTimeMillis() - startTime) < LIMIT_TIME) {
                    httpConnection.disconnect();
                    if (mAsrCallback != null) {
                        mAsrCallback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY, taskId);
                    }
                    return;
                }
                // 请求返回结果
                reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    response += line;
                }
                Log.w("NQRecord", "response: " + response);
                JSONObject jsasr = new JSONObject(response);
                Log.w("NQRecord", "识别返回时间 = " + (System.currentTimeMillis() - time));
                // A successful reply with a non-empty data string becomes the result, but a code
                // other than 10000000 still overrides it with onFailed(code); optInt returns 0
                // when code is missing, which also counts as a failure.
                if ((boolean) jsasr.get("success") && jsasr.get("data") != null && !"".equalsIgnoreCase((String) jsasr.get("data"))) {
                    result = (String) jsasr.get("data");
                }
                int code = jsasr.optInt("code");
                if (code != 10000000) {
                    if (mAsrCallback != null) {
                        mAsrCallback.onFailed(code, taskId);
                    }
                    return;
                }

            } catch (Exception e) {
                httpConnection.disconnect();
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_RECORD_FAILED, taskId);
                }
                return;
            } finally {
                try {
                    if (reader != null)
                        reader.close();

                    httpConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Null or empty text is reported as empty. Text is delivered only if msRecord is still
            // set, which prevents a second success in one session.
            if (!"".equals(result) && result != null) {
                if (msRecord) {
                    if (mAsrCallback != null) {
                        mAsrCallback.onSuccess(result, taskId);
                    }
                    msRecord = false;
                }
            } else {
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY, taskId);
                }
            }
        }
    }
    /**
     * Queue-fed worker for Entity.ASR_URLV5. Unlike RecordByteThread, it sends toLanguage and mac,
     * fails when nothing was sent, requires HTTP 200, takes text from data.text, and reports the
     * reply's language field in place of the taskId.
     */
    class RecordByteThreadV5 extends Thread {
        String taskId = null;
        public RecordByteThreadV5() {
            this.taskId = null;
        }

        @Override
        public void run() {

            long startTime = System.currentTimeMillis(); // 开始录音时间

            int loopTimes = 0;
            BufferedReader reader = null;
            String line = "";
            String response = "";
            String result = null;
            HttpURLConnection httpConnection = null;
            OutputStream outputStream;
            // Stays true if the queue never produced a chunk or every chunk was among the three
            // dropped ones; in that case an empty result is reported before the time check.
            boolean noDataSent = true;
            try {
                URL url = new URL(Entity.ASR_URLV5 + "?language=" + language + "&imei=" + imei +"&mac=" + imei +  "&pkgName=" + pkn + "&taskId=" + taskId+ "&toLanguage="+ toLanguage);
                Log.i("ASRURL", url.toString());
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestMethod("POST");
                httpConnection.setRequestProperty("Content-Type", "audio/wav");
                httpConnection.setReadTimeout(60000);
                httpConnection.setChunkedStreamingMode(seqSize);
                httpConnection.setDoOutput(true);
                httpConnection.setDoInput(true);
                outputStream = httpConnection.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                httpConnection.disconnect();
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_SERVICE_FAILED, taskId);
                }
                return;
            }
            while (isRecording) {
                byte[] productData = queue.poll();
                if(productData != null){
                    try {
                        final double level = getDb(productData, productData.length);

                        if (mAsrCallback != null) {
                            mAsrCallback.onLevel(level);
                        }

                        if (loopTimes < 3) {//舍去前3帧
                            loopTimes++;
                            continue;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                    noDataSent = false;
                    try {
                        outputStream.write(productData, 0, productData.length);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            try {

                time = System.currentTimeMillis();
                Log.i("NQRecord", "录音结束：" + (time - startTime));
                outputStream.flush();
                outputStream.close();
                if(noDataSent){
                    httpConnection.disconnect();
                    if (mAsrCallback != null) {
                        mAsrCallback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY, taskId);
                    }
                    return;
                }
                if ((System.currentTimeMillis() - startTime) < LIMIT_TIME) {
                    httpConnection.disconnect();
                    if (mAsrCallback != null) {
                        mAsrCallback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY, taskId);
                    }
                    return;
                }
                // getResponseCode waits for the server's reply; any status other than 200 is
                // reported as a service failure without the body being parsed.
                int netCode = httpConnection.getResponseCode();

                if(netCode!=200){
                    httpConnection.disconnect();
                    if (mAsrCallback != null) {
                        mAsrCallback.onFailed(ErrorCode.RECONGER_SERVICE_FAILED, taskId);
                    }
                    return;
                }
                // 请求返回结果
                reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    response += line;
                }
                Log.w("NQRecord", "response: " + response);
                JSONObject jsasr = new JSONObject(response);
                Log.w("NQRecord", "识别返回时间 = " + (System.currentTimeMillis() - time));
                int code = jsasr.optInt("code");
                if(code != 10000000) {
                    if (mAsrCallback != null) {
                        mAsrCallback.onFailed(code, taskId);
                    }
                    return;
                }
                // data must be a JSON object with a string text field; any other shape throws a
                // ClassCastException or JSONException and is reported as a recording failure.
                result = (String) ((JSONObject)jsasr.get("data")).get("text");
                // The taskId passed to onSuccess becomes the reply's language value; the next
                // start method sets taskId again before execute.
                taskId = (String) (jsasr.get("language"));

            } catch (Exception e) {
                e.printStackTrace();
                httpConnection.disconnect();
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_RECORD_FAILED, taskId);
                }
                return;
            } finally {
                try {
                    if (reader != null)
                        reader.close();

                    httpConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!"".equals(result) && result != null) {
                if (msRecord) {
                    if (mAsrCallback != null) {
                        mAsrCallback.onSuccess(result, taskId);
                    }
                    msRecord = false;
                }
            } else {
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY, taskId);
                }
            }
        }
    }
    /**
     * Returns the mean absolute sample value divided by the byte count rather than the sample
     * count, not a decibel value. Example: bytes for samples 100 and -300 give v = 400 and nRead =
     * 4, so the result is 100. Integer division truncates before the value becomes a double, and
     * an odd last byte is counted in nRead but not in the sum.
     */
    private double getDb(byte[] audioData, int nRead)
 {
        if (nRead <= 0 || audioData.length == 0) {
            return 0;
        }

        int mShortArrayLenght = nRead / 2;
        short[] shortBuf = byteArray2ShortArray(audioData, mShortArrayLenght);
        int v = 0;

        for (int i = 0; i < mShortArrayLenght; ++i) {
            v += Math.abs(shortBuf[i]);
        }
        Log.i("声音分贝：", "" + v / nRead);
        return v / nRead;
    }
    /**
     * Joins each little-endian byte pair into a signed sample; for example, bytes 0x34 and 0x12
     * give 0x1234, which is 4660. data must hold at least 2 × items bytes.
     */
    private short[] byteArray2ShortArray(byte[] data, int items) {
        final short[] retVal = new short[items];
        for (int i = 0; i < retVal.length; i++) {
            retVal[i] = (short)((data[i * 2] & 0xff) | (data[i * 2 + 1] & 0xff) << 8);
        }
        return retVal;
    }

    /**
     * 从队列读取音频数据并发送到识别服务
     */
    class RecordByteThread extends Thread {
        /**
         * Takes chunks from the shared queue, drops the first three, streams the rest to
         * Entity.ASR_URL and reads the data string from the reply; taskId is set by
         * startRecordByStream before each run.
         */
        String taskId = null;
        public RecordByteThread() {
            this.taskId = null;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis(); // 开始录音时间

            int loopTimes = 0;
            BufferedReader reader = null;
            String line = "";
            String response = "";
            String result = null;
            HttpURLConnection httpConnection = null;
            OutputStream outputStream;
            try {
                URL url = new URL(Entity.ASR_URL + "?language=" + language + "&imei=" + imei + "&pkgName=" + pkn + "&taskId=" + taskId);
                Log.i("ASRURL", url.toString());
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestMethod("POST");
                httpConnection.setRequestProperty("Content-Type", "audio/wav");
                httpConnection.setReadTimeout(60000);
                httpConnection.setChunkedStreamingMode(seqSize);
                httpConnection.setDoOutput(true);
                httpConnection.setDoInput(true);
                outputStream = httpConnection.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                httpConnection.disconnect();
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_SERVICE_FAILED, taskId);
                }
                return;
            }
            while (isRecording) {
                byte[] productData = queue.poll();
                if(productData != null){
                    try {
                        final double level = getDb(productData, productData.length);

                        if (mAsrCallback != null) {
                            mAsrCallback.onLevel(level);
                        }

                        if (loopTimes < 3) {//舍去前3帧
                            loopTimes++;
                            continue;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    try {
                        outputStream.write(productData, 0, productData.length);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            try {

                time = System.currentTimeMillis();
                Log.i("NQRecord", "录音结束：" + (time - startTime));
                outputStream.flush();
                outputStream.close();
                // The check measures from this worker's start, so queue wait time counts toward
                // LIMIT_TIME.
                if ((System.currentTimeMillis() - startTime) < LIMIT_TIME) {
                    httpConnection.disconnect();
                    if (mAsrCallback != null) {
                        mAsrCallback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY, taskId);
                    }
                    return;
                }
                // 请求返回结果
                reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    response += line;
                }
                Log.w("NQRecord", "response: " + response);
                JSONObject jsasr = new JSONObject(response);
                Log.w("NQRecord", "识别返回时间 = " + (System.currentTimeMillis() - time));
                int code = jsasr.optInt("code");
                if(code != 10000000) {
                    if (mAsrCallback != null) {
                        mAsrCallback.onFailed(code, taskId);
                    }
                    return;
                }
                // A data value that is not a string throws ClassCastException, which the catch
                // below reports as a recording failure.
                if ( jsasr.get("data") != null && !"".equalsIgnoreCase((String) jsasr.get("data"))) {
                    result = (String) jsasr.get("data");
                }

            } catch (Exception e) {
                httpConnection.disconnect();
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_RECORD_FAILED, taskId);
                }
                return;
            } finally {
                try {
                    if (reader != null)
                        reader.close();

                    httpConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!"".equals(result) && result != null) {
                if (msRecord) {
                    if (mAsrCallback != null) {
                        mAsrCallback.onSuccess(result, taskId);
                    }
                    msRecord = false;
                }
            } else {
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY, taskId);
                }
            }
        }
    }
    /*实时语音识别*/
    class RecordByteThreadSpeekFreely extends Thread {
        /**
         * Same flow as RecordByteThread, but the URL also carries the device id as the mac
         * parameter; startRecordByStreamSpeakFreely and startRecordByStreamSpeakFreely2 each run
         * their own instance.
         */
        String taskId = null;
        public RecordByteThreadSpeekFreely() {
            this.taskId = null;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis(); // 开始录音时间

            int loopTimes = 0;
            BufferedReader reader = null;
            String line = "";
            String response = "";
            String result = null;
            HttpURLConnection httpConnection = null;
            OutputStream outputStream;
            try {
                URL url = new URL(Entity.ASR_URL + "?language=" + language + "&imei=" + imei +"&mac=" + imei +  "&pkgName=" + pkn + "&taskId=" + taskId);
                Log.i("ASRURL", url.toString());
                httpConnection = (HttpURLConnection) url.openConnection();
                httpConnection.setRequestMethod("POST");
                httpConnection.setRequestProperty("Content-Type", "audio/wav");
                httpConnection.setReadTimeout(60000);
                httpConnection.setChunkedStreamingMode(seqSize);
                httpConnection.setDoOutput(true);
                httpConnection.setDoInput(true);
                outputStream = httpConnection.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                httpConnection.disconnect();
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_SERVICE_FAILED, taskId);
                }
                return;
            }
            while (isRecording) {
                byte[] productData = queue.poll();
                if(productData != null){
                    try {
                        final double level = getDb(productData, productData.length);

                        if (mAsrCallback != null) {
                            mAsrCallback.onLevel(level);
                        }

                        if (loopTimes < 3) {//舍去前3帧
                            loopTimes++;
                            continue;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    try {
                        outputStream.write(productData, 0, productData.length);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            try {

                time = System.currentTimeMillis();
                Log.i("NQRecord", "录音结束：" + (time - startTime));
                outputStream.flush();
                outputStream.close();
                if ((System.currentTimeMillis() - startTime) < LIMIT_TIME) {
                    httpConnection.disconnect();
                    if (mAsrCallback != null) {
                        mAsrCallback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY, taskId);
                    }
                    return;
                }
                // 请求返回结果
                reader = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    response += line;
                }
                Log.w("NQRecord", "response: " + response);
                JSONObject jsasr = new JSONObject(response);
                Log.w("NQRecord", "识别返回时间 = " + (System.currentTimeMillis() - time));
                int code = jsasr.optInt("code");
                if(code != 10000000) {
                    if (mAsrCallback != null) {
                        mAsrCallback.onFailed(code, taskId);
                    }
                    return;
                }
                if ( jsasr.get("data") != null && !"".equalsIgnoreCase((String) jsasr.get("data"))) {
                    result = (String) jsasr.get("data");
                }

            } catch (Exception e) {
                httpConnection.disconnect();
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_RECORD_FAILED, taskId);
                }
                return;
            } finally {
                try {
                    if (reader != null)
                        reader.close();

                    httpConnection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (!"".equals(result) && result != null) {
                if (msRecord) {
                    if (mAsrCallback != null) {
                        mAsrCallback.onSuccess(result, taskId);
                    }
                    msRecord = false;
                }
            } else {
                if (mAsrCallback != null) {
                    mAsrCallback.onFailed(ErrorCode.RECONGER_RESULT_EMPTY, taskId);
                }
            }
        }
    }

    /**
     * 识别请求接口，按数据片段序号保存识别结果
     */
    private void recognize(String url, ByteArrayOutputStream bos, int seq, String languageCode) {
        // Posts one segment from bos and stores its text under seq in resultMap. bos is reset
        // before sending so the caller can refill it while this request runs.
        long startTime = System.currentTimeMillis();
        byte[] data = bos.toByteArray();
        Log.i("识别的数据长度", "" + data.length);
        hasSpeak = false;
        bos.reset();
        HttpClient http = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        post.setEntity(new ByteArrayEntity(data));
        HttpResponse response = null;
        try {
            response = http.execute(post);
        } catch (IOException e) {
            Log.e("http.execute", "识别请求失败");
        }
        // A failed request returns before the try, so responseMap never gets an entry for this
        // seq.
        if (response == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(EntityUtils.toString(response.getEntity(), "utf-8"));
            Log.i(seq + "识别结果：", jsonObject.toString());
            Log.i(seq + "识别用时:", "" + (System.currentTimeMillis() - startTime));
            // success false stores an empty string for the segment; a successful but empty data
            // stores nothing in resultMap.
            if (!jsonObject.getBoolean("success")) {
                resultMap.put(seq, "");
                return;
            }
            String result = jsonObject.getString("data");
            if (!TextUtils.isEmpty(result)) {
                result.replace(".", ",");
                result.replace("。", "，");
                result.replace(" \\n", "");
                // Text without a closing mark gets a separator so segments read as one sentence
                // when joined: languageCode "36" adds a full-width comma, so "你好" becomes "你好，",
                // and any other code adds ",".
                if (!result.endsWith("。") && !result.endsWith(".") && !result.endsWith("？")
                        && !result.endsWith("?") && !result.endsWith("，") && !result.endsWith(",")
                        && !result.endsWith(" \\n")) {
                    if ("36".equalsIgnoreCase(languageCode)) {
                        result = result + "，";
                    } else {
                        result = result + ",";
                    }
                }
                resultMap.put(seq, result);
            }
        } catch (IOException e) {
            Log.e("EntityUtils.toString", "获取结果失败");
        } catch (JSONException e) {
            Log.e("JSONObject", "识别结果解析失败");
        } finally {
            // Marked as answered in finally, so parse failures still count as a response.
            responseMap.put(seq, true);
        }
    }

    /**
     * 检查所有数据片段的识别结果是否都已返回
     * @return
     */
    private boolean getAllResponse(){
        //如果所有数据片段识别已返回，才算识别结束
        Log.i("responseMap大小",""+responseMap.size());
        // Checks keys 1..size, so it relies on sequence numbers being consecutive from 1; an empty
        // map returns true at once.
        for(int i = 1; i <= responseMap.size(); i++){
            Log.i("response"+i,""+responseMap.get(i));
            if(responseMap.get(i) == false){
                return false;
            }
        }
        return true;
    }

    /**
     * 将识别结果集合按数据片段顺序合成结果集并进行标点符号校验
     * @return
     */
    private String getResultString() {
        // Joins trimmed segments in key order 1..size and skips missing keys, then turns a
        // trailing comma into a full stop. Example: "hello," and "world," become "hello,world."; a
        // trailing "，" becomes "。". Returns null when there are no segments.
        if (resultMap.size() == 0) {
            Log.e("getResultString:","map是空的");
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= resultMap.size(); i++) {
            if(resultMap.get(i) != null) {
                Log.i("识别结果：", "i ="+i+" "+resultMap.get(i));
                sb.append(resultMap.get(i).trim());
            }
        }
        if(sb.toString().endsWith(",")){
            sb.replace(sb.length() -1,sb.length(),".");
        }
        if(sb.toString().endsWith("，")){
            sb.replace(sb.length()-1,sb.length(),"。");
        }
        Log.i("识别结果：",sb.toString());
        return sb.toString();
    }

    /**
     * Receives results, failure codes (ErrorCode constants, -20099 when not authorized, or the
     * server's own code) and levels; the taskId passed back can be the reply's language field in
     * the V5 path.
     */
    public interface INQASRCallback {
        public void onSuccess(String result,String taskId);

        public void onFailed(int code,String taskId);

        public void onLevel(double level);
    }
}
