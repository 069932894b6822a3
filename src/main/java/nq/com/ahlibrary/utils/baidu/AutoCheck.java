/*
 * Checks, on a new thread, that recording-audio and internet permissions are granted and that the
 * class named by an infile parameter starting with '#' can be loaded, writing one line per failure
 * into a shared buffer. When the checks are done, the handler gets a message with what 100 and
 * this object, and obtainErrorMessage then returns those lines, or "ok" when there are none. The
 * checks and obtainErrorMessage both lock this instance. The buffer is never cleared, so repeated
 * checkAsr runs add to the same text.
 */
package nq.com.ahlibrary.utils.baidu;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.util.Map;

/**
 * 百度识别启动前的常规检查：权限与 infile 参数所指的类；结果以 what=100、obj=this 发给 handler
 */
public class AutoCheck {

    private final Context context;
    private final Handler handler;
    private final StringBuilder errors = new StringBuilder();

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        this.context = context;
        this.handler = handler; // enableOffline: 离线识别无额外检查项
    }

    public void checkAsr(final Map<String, Object> params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (AutoCheck.this) {
                    for (String permission : new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET}) {
                        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            errors.append("missing permission ").append(permission).append('\n');
                        }
                    }
                    Object infile = params.get("infile");
                    if (infile instanceof String && ((String) infile).startsWith("#")) {
                        String method = (String) infile;
                        // The class name is the text between '#' and the last dot, so "#a.b.C.m"
                        // gives "a.b.C".
                        String className = method.substring(1, method.lastIndexOf('.'));
                        try {
                            Class.forName(className);
                        } catch (ClassNotFoundException e) {
                            errors.append("infile class not found: ").append(className).append('\n');
                        }
                    }
                }
                handler.obtainMessage(100, AutoCheck.this).sendToTarget();
            }
        }).start();
    }

    public synchronized String obtainErrorMessage() {
        return errors.length() == 0 ? "ok" : errors.toString();
    }
}
