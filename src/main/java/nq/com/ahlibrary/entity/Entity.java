/*
 * Holds path segments and full endpoint strings as public static, non-final fields, so any code
 * can overwrite them at runtime. NQSpeechUtils reads TRA_URL and TTS_URL each time a request is
 * made.
 */
package nq.com.ahlibrary.entity;

/**
 * 语音服务地址，授权应答中的域名会改写 ASR_URL / TTS_URL / TRA_URL
 */
public class Entity {
    public static String ASR_S = "/NQ/asr/";
    public static String TTS_S = "/NQ/tts/";
    public static String TRN_S = "/NQ/trans/";

    public static String ASR_URL = "http://speech.asr-service.example/NQ/asr/v1";
    public static String ASR_URLV5 = "http://speech.asr-service.example/NQ/asr/v5";
    public static String TTS_URL = "http://speech.asr-service.example/NQ/tts/v1";
    public static String TRA_URL = "http://speech.asr-service.example/NQ/trans/v1";
}
