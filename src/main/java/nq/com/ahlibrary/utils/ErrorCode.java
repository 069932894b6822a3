/*
 * Holds negative integer error codes: speech-recognition failures from -30001 to -30003,
 * translation failures at -30010 and -30011, and authorization at -20099.
 */
package nq.com.ahlibrary.utils;

public class ErrorCode {


    public static final int RECONGER_SERVICE_FAILED=-30001;	//调用语音识别服务异常
    public static final int RECONGER_RECORD_FAILED=-30002;	//录音功能异常
    public static final int RECONGER_RESULT_EMPTY=-30003;	//调用语音识别返回空

    public static final int TRANS_SERVICE_FAILED=-30010;	//调用翻译服务异常
    public static final int TRANS_RESULT_FAILED=-30011;	//翻译结果异常

    public static final int NINGQU_AUTH_ERROR=-20099;//授权错误


}
