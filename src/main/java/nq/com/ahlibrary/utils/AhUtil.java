/*
 * Sends device authorization, binding, BLE status, unbind, translation and usage-report requests
 * to a remote service, and passes each result back through the AhGetListener callback interface.
 * Most request methods first apply the static package-name override and check their arguments,
 * reporting bad input through onFailure. They then build a parameter map or query string and hand
 * it to HttpUtils with an OkHttp Callback that forwards the raw response body. The status-type
 * calls also update the shared AuthManager authorization flag. The binding and BLE calls also
 * parse the response to rebuild the static ASR, TTS and translation URLs in Entity. The imei and
 * packageName overrides are static and shared by every instance, while mAhGetListener belongs to
 * each instance.
 */
package nq.com.ahlibrary.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import nq.com.ahlibrary.entity.Entity;
import nq.com.ahlibrary.model.DomainBean;
import nq.com.ahlibrary.model.NQResultBean;
import nq.com.ahlibrary.model.NQResultBeanVFour;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要在Activity初始化SDk的时候提供包名，否则获取到的是静态配置中的包名
 */
public class AhUtil {

    /**
     * Process-wide override for the device identifier; when it is null or empty, getIMEI falls
     * back to reading the phone's own identifier.
     */
    private static String imei = null;
    /**
     * Process-wide package name override; when set, it replaces the package name passed to getAH,
     * getAHBinding, getAHBLE and unBind, and the Context package in getPackageName.
     */
    private static String packageName = null;

    public static void setImei(String imei) {
        AhUtil.imei = imei;
    }

    public static String getIMEI(Context context) {

        // TextUtils.isEmpty treats both null and "" as unset, so an empty override reads the
        // telephony identifier, which is null when READ_PHONE_STATE is not granted.
        return TextUtils.isEmpty(imei) ? getPhoneIMEI(context) : imei;
    }

    public static String getPackageName(Context context) {
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    public static void setPackageName(String packageName) {
        AhUtil.packageName = packageName;
    }

    /**
     * Posts a signed device-status request: the sign is the MD5 of the imei, pkgName and key
     * fields, and only imei, pkgName and sign are actually posted.
     */
    public void getAH(String imei, String packageName, String authKey, AhGetListener ahGetListener) throws IOException {
        // The static override wins over the argument; the argument is used only when the override
        // is null or empty.
        packageName = TextUtils.isEmpty(AhUtil.packageName)?packageName:AhUtil.packageName;
        if (ahGetListener == null) {
            // With no listener there is nothing to report to, so the exception is only printed and
            // no request is sent.
            new IOException("Parameter error!").printStackTrace();
            return;
        }

        if (imei == null || "".equals(imei)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (packageName == null || "".equals(packageName)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (authKey == null || "".equals(authKey)) {
            // 外部AuthKey 不能为空
            ahGetListener.onFailure("Parameter error!");

        } else {
            // Stored in the instance field because the callback below reads it when the reply
            // arrives; a later call on the same instance replaces it, so a reply still pending
            // would then go to the newer listener.
            mAhGetListener = ahGetListener;
            Map<String, String> mapParater = new HashMap<>();
            mapParater.put("imei", imei);
            mapParater.put("pkgName", packageName);
            mapParater.put("key", authKey);
            StringBuffer sb=new StringBuffer();
            // The signed text must keep exactly this field order and separators, e.g.
            // imei=123&pkgName=a.b&key=k; any change in order or spelling yields a different hash.
            sb.append("imei=").append(imei)
            .append("&").append("pkgName=").append(packageName)
            .append("&").append("key=").append(authKey);
            byte[] sign=null;
            try {
                sign = MD5.getMD5(sb.toString()).getBytes();
            } catch (Exception e) {
                // A hashing failure reaches the caller as a thrown IOException, not through the
                // listener.
                throw new IOException(e);
            }
            mapParater.put("sign",new String(sign));
            // The key only feeds the signature and is dropped before the map is posted.
            mapParater.remove("key");
            String url = "http://api.ahservice.example/api/device/status";
            HttpUtils.doPost(url, mapParater, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    mAhGetListener.onFailure(e.getMessage());
                    // A transport failure marks authorization as false in the shared AuthManager
                    // after the listener is told.
                    AuthManager.getInstance().setbAuthStatus(false);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once into a string, which is both parsed here and forwarded
                    // unchanged.
                    String string = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        boolean success = jsonObject.getBoolean("success");
                        // Authorization follows the boolean success field; if the body is not
                        // valid JSON or lacks that field, the previous status is kept and the raw
                        // text is still forwarded.
                        AuthManager.getInstance().setbAuthStatus(success);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mAhGetListener.onResponse(string);

                }
            });
        }
    }


    /**
     * Signs exactly like getAH; deviceId is posted but is not part of the signed text, and the
     * reply goes through onAuthResult.
     */
    public void getAHBinding(String imei, String packageName, String authKey,String deviceId, AhGetListener ahGetListener) throws IOException {
        packageName = TextUtils.isEmpty(AhUtil.packageName)?packageName:AhUtil.packageName;
        if (ahGetListener == null) {
            new IOException("Parameter error!").printStackTrace();
            return;
        }

        if (imei == null || "".equals(imei)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (packageName == null || "".equals(packageName)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (authKey == null || "".equals(authKey)) {
            // 外部AuthKey 不能为空
            ahGetListener.onFailure("Parameter error!");

        } else {
            mAhGetListener = ahGetListener;
            Map<String, String> mapParater = new HashMap<>();
            mapParater.put("imei", imei);
            mapParater.put("pkgName", packageName);
            mapParater.put("deviceId", deviceId);
            mapParater.put("key", authKey);
            StringBuffer sb=new StringBuffer();
            sb.append("imei=").append(imei)
                    .append("&").append("pkgName=").append(packageName)
                    .append("&").append("key=").append(authKey);
            byte[] sign=null;
            try {
                sign = MD5.getMD5(sb.toString()).getBytes();
            } catch (Exception e) {
                throw new IOException(e);
            }
            mapParater.put("sign",new String(sign));
            mapParater.remove("key");
            String url = "http://api.ahservice.example/api/device/statusAndBinding";
            HttpUtils.doPost(url, mapParater, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    mAhGetListener.onFailure(e.getMessage());

                    AuthManager.getInstance().setbAuthStatus(false);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    // Parsing runs before the listener, so AuthManager and the Entity URLs are
                    // already updated when onResponse is called.
                    onAuthResult(string);
                    mAhGetListener.onResponse(string);
                }
            });
        }
    }

    /**
     * Read at callback time by getAH, getAHBinding and getAHBLE; the other request methods report
     * to their own listener argument instead.
     */
    private AhGetListener mAhGetListener;


    // 解析 NQResultBeanVFour 格式的授权返回
    private void onAuthResultV4(String string) {
        // Authorization follows the success flag and the access token comes from data.token; any
        // exception, such as a null data object, is printed and stops the remaining updates.
        try {
            Gson gson = new Gson();
            NQResultBeanVFour nqResultBean = gson.fromJson(string, NQResultBeanVFour.class);
            AuthManager.getInstance().setbAuthStatus(nqResultBean.isSuccess());
            AuthManager.getInstance().setAccessToken(nqResultBean.getData().getToken());
            JsonParser parser = new JsonParser();
            String url = nqResultBean.getData().getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The url field holds JSON array text; each element is read as a DomainBean whose type
            // picks which Entity URL to rebuild.
            JsonArray Jarray = parser.parse(url).getAsJsonArray();
            for (JsonElement obj : Jarray) {
                DomainBean domainBean = gson.fromJson(obj, DomainBean.class);

                switch (domainBean.getType()) {
                    case 1:
                        Entity.ASR_URL = "http://" + domainBean.getDomain() + Entity.ASR_S + domainBean.getVersion();
                        break;
                    case 2:
                        Entity.TTS_URL = "http://" + domainBean.getDomain() + Entity.TTS_S + domainBean.getVersion();
                        break;
                    case 3:
                        Entity.TRA_URL = "http://" + domainBean.getDomain() + Entity.TRN_S + domainBean.getVersion();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Authorization is true only when code equals 0, and the activation time comes from
     * data.active_time; any exception, such as malformed JSON or a null bean for an empty body, is
     * printed and skips the remaining steps.
     */
    private void onAuthResult(String string) {
        try {
            Gson gson = new Gson();
            NQResultBean nqResultBean = gson.fromJson(string, NQResultBean.class);
            Log.w("mmmmm", "mmmmmm success = " + nqResultBean.getCode());
            AuthManager.getInstance().setbAuthStatus(nqResultBean.getCode()==0);
            // If data is null this throws after the status is already set, so the status changes
            // but the URLs stay as they were.
            AuthManager.getInstance().setActiveTime(nqResultBean.getData().getActive_time());
            JsonParser parser = new JsonParser();
            String url = nqResultBean.getData().getUrl();
            // An empty or missing url leaves all existing Entity URLs unchanged.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            JsonArray Jarray = parser.parse(url).getAsJsonArray();
            for (JsonElement obj : Jarray) {
                DomainBean domainBean = gson.fromJson(obj, DomainBean.class);

                switch (domainBean.getType()) {
                    case 1:
                        // Each URL is rebuilt from scratch, so a later element of the same type in
                        // the array overwrites an earlier one.
                        Entity.ASR_URL = "http://" + domainBean.getDomain() + Entity.ASR_S + domainBean.getVersion();
                        break;
                    case 2:
                        Entity.TTS_URL = "http://" + domainBean.getDomain() + Entity.TTS_S + domainBean.getVersion();
                        break;
                    case 3:
                        Entity.TRA_URL = "http://" + domainBean.getDomain() + Entity.TRN_S + domainBean.getVersion();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //time：为当前时间

    public void getAHBLE(String imei, String ausn, String mac, String pkgName, AhGetListener ahGetListener) {
        // Same override rule as getAH, but no auth key is needed: the request is authenticated by
        // a time-based secretKey, and ausn is optional.
        pkgName = TextUtils.isEmpty(AhUtil.packageName)?pkgName:AhUtil.packageName;
        Log.e("@@@@@@mmmmmmmmm", "mmmmmmmmmmmmmmmmmm" + pkgName + "mmmmmmmmmmmmm----" + imei + "-----=========" + ausn + "=======" + mac + "======");
        if (ahGetListener == null) {
            new IOException("Parameter error!").printStackTrace();
            return;
        }
        // Unlike the other methods, each failed check names its field in the message: imei, mac or
        // pk.
        if (imei == null || "".equals(imei)) {
            ahGetListener.onFailure("imei Parameter error!");
        }
        else if (mac == null || "".equals(mac)) {
            ahGetListener.onFailure("mac Parameter error!");
        } else if (pkgName == null || "".equals(pkgName)) {
            ahGetListener.onFailure("pk Parameter error!");
        } else {
            mAhGetListener = ahGetListener;
            Map<String, String> mapParater = new HashMap<>();
            //mac=******&ausn=*********&pkgName=********&imei=*******&osType=1&time=***********&secretKey=*********

            mapParater.put("mac", mac);
            // A null ausn is left out of the map entirely, while an empty string is still sent.
            if (ausn != null) {
                mapParater.put("ausn", ausn);
            }
            mapParater.put("pkgName", pkgName);
            mapParater.put("imei", imei);
            mapParater.put("osType", "1");
            // Epoch milliseconds, used both for the time field and inside secretKey, so both must
            // come from this one value.
            String time = String.valueOf(System.currentTimeMillis());
            mapParater.put("time", time);
            String secretKey = "";
            try {
                // secretKey is the MD5 of mac, a constant string and time joined with no
                // separators; if encoding fails it stays "" and is still sent.
                secretKey = MD5.getMD5(mac + "YOUR_SECRET_SALT" + time);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mapParater.put("secretKey", secretKey);
            String url = "http://lan.ahservice.example:48081/app-api/ble/status";
            Log.d("AhUtil", "url: " + url);

            HttpUtils.doPost(url, mapParater, new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    mAhGetListener.onFailure(e.getMessage());

                    AuthManager.getInstance().setbAuthStatus(false);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    // The reply is parsed like getAHBinding's, so authorization again depends on
                    // code equal to 0.
                    onAuthResult(string);
                    mAhGetListener.onResponse(string);
                }
            });
        }
    }

    //region 生态合作
    //获取翻译 source=*&target=&imei=&app_sign=&input=****
    public void getTranslatoion(String source, String target, String mac, String app_sign, String input,
                                AhGetListener ahGetListener) {
        Log.e("mmmmmmmmm", "mmmmmmmmmmmmmmmmmm" + source + "mmmmmmmmmmmmm----" + target + "-----=========" + app_sign + "=======" + mac + "======" + input);
        // The query string is built by hand, and only input is URL-encoded; source, target, mac
        // and app_sign are sent as given.
        StringBuilder sbTrans = new StringBuilder();
        if (ahGetListener == null) {
            new IOException("Parameter error!").printStackTrace();
            return;
        }
        if (source == null || "".equals(source)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (target == null || "".equals(target)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (mac == null || "".equals(mac)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (app_sign == null || "".equals(app_sign)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (input == null || "".equals(input)) {
            ahGetListener.onFailure("Parameter error!");
        } else {
            mAhGetListener = ahGetListener;
            sbTrans.append("source=" + source);
            sbTrans.append("&target=" + target);
            // The mac argument is sent under the imei parameter name.
            sbTrans.append("&imei=" + mac);
            sbTrans.append("&app_sign=" + app_sign);
            // URLEncoder.encode without a charset uses the platform default charset.
            sbTrans.append("&input=" + URLEncoder.encode(input));
            String url = "https://trans.ahservice.example/NQ/onlinetrans?";
            // The base URL already ends with "?", so the query is appended directly.
            HttpUtils.doGet(url + sbTrans.toString(), new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {

                    // Reports to the captured argument rather than mAhGetListener, so overlapping
                    // calls each reach their own listener.
                    ahGetListener.onFailure(e.getMessage());

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    // The translation body is forwarded unparsed; AuthManager is not touched here.
                    ahGetListener.onResponse(string);

                }
            });

        }
    }

    //推送本地数据 action=**&engine=**&opLossTime=**&opStatus=**&exception=**&pkgName=**&deviceInfo=**&opTime=**
    public void pushLocalBaseData(String action, String engine, String opLossTime, String opStatus, String exception,
                                  String pkgName, String deviceInfo, String opTime, AhGetListener ahGetListener) {
        Log.e("mmmmmmmmm", "mmmmmmmmmmmmmmmmmm" + action + "mmmmmmmmmmmmm----" + engine + "-----=========" + opStatus + "======="
                + exception + "=======" + pkgName + "======" + deviceInfo + "======" + opTime);
        StringBuilder sbTrans = new StringBuilder();
        if (ahGetListener == null) {
            new IOException("Parameter error!").printStackTrace();
            return;
        }
        // Every field except opTime must be non-empty; opTime is appended exactly as passed.
        if (action == null || "".equals(action)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (engine == null || "".equals(engine)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (opLossTime == null || "".equals(opLossTime)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (opStatus == null || "".equals(opStatus)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (exception == null || "".equals(exception)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (pkgName == null || "".equals(pkgName)) {
            ahGetListener.onFailure("Parameter error!");
        } else if (deviceInfo == null || "".equals(deviceInfo)) {
            ahGetListener.onFailure("Parameter error!");
        } else {
            mAhGetListener = ahGetListener;
            sbTrans.append("action=" + action);
            sbTrans.append("&engine=" + engine);
            sbTrans.append("&opLossTime=" + opLossTime);
            sbTrans.append("&opStatus=" + opStatus);
            // The exception text is cut to its first 512 characters before encoding, e.g. a
            // 600-character trace sends characters 0 to 511; encoding can make the sent value
            // longer than 512.
            sbTrans.append("&exception=" + URLEncoder.encode(exception.length() > 512 ? exception.substring(0, 512) : exception));
            sbTrans.append("&pkgName=" + pkgName);
            // Only exception and deviceInfo are encoded; the remaining fields are expected to be
            // URL-safe already.
            sbTrans.append("&deviceInfo=" + URLEncoder.encode(deviceInfo));
            sbTrans.append("&opTime=" + opTime);
            String url = "http://api.ahservice.example/api/op-record?";
            HttpUtils.doGet(url + sbTrans.toString(), new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    ahGetListener.onFailure(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String string = response.body().string();
                    ahGetListener.onResponse(string);

                }
            });

        }
    }

    //endregion 生态合作 end

    private void getAHDate(AhGetListener ahGetListener) {
        if (ahGetListener == null) {
            // Here the exception is only constructed, neither thrown nor printed, so a null
            // listener returns with no output.
            new IOException("Parameter error!");
            return;
        }

        mAhGetListener = ahGetListener;
        Map<String, String> mapParater = new HashMap<>();
        // The only parameter is the current epoch milliseconds under the key sys.
        mapParater.put("sys", "" + System.currentTimeMillis());
        String url = "http://api.ahservice.example/api/ble/status";
        HttpUtils.doPost(url, mapParater, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ahGetListener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                ahGetListener.onResponse(string);

            }
        });

    }

    /**
     * 获得设备硬件序列号
     *
     * @return 序列号
     */
    public String getSerialNumber() {
        String serial = null;

        // The gsm.serial system property is preferred; Build.SERIAL is used only when it is null
        // or empty.
        serial = SystemPropertiesUtils.getProperty("gsm.serial", "");
        if (null == serial||serial.equals("")) {
            serial = Build.SERIAL;
        } else {

            // Values of 15 characters or more are cut to the first 15, e.g. a 20-character serial
            // returns characters 0 to 14; shorter values are returned unchanged.
            if(serial.length()>=15){
                serial = serial.substring(0, 15);
            }

        }

        return serial;
    }

    @SuppressLint("MissingPermission")
    private static String getPhoneIMEI(Context context) {
        String IMEI = null;
        // Without READ_PHONE_STATE no telephony call is made and null is returned; this check is
        // what the MissingPermission suppression relies on.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = telephonyManager.getDeviceId();
        }

          return IMEI ;
    }

    public void unBind(String pkgName, String imei, String mac, AhGetListener ahGetListener) {
        pkgName = TextUtils.isEmpty(AhUtil.packageName)?pkgName:AhUtil.packageName;
        if (ahGetListener == null) {
            new IOException("Parameter error!").printStackTrace();
            return;
        }
        // Only pkgName and imei are required; mac may be null or empty and is posted as given.
        if (TextUtils.isEmpty(pkgName)) {
            ahGetListener.onFailure("Parameter error!");
            return;
        }
        if (TextUtils.isEmpty(imei)) {
            ahGetListener.onFailure("Parameter error!");
            return;

        }
        mAhGetListener = ahGetListener;
        Map<String, String> mapParater = new HashMap<>();
        mapParater.put("pkgName", pkgName);
        mapParater.put("imei", imei);
        mapParater.put("mac", mac);
        String url = "http://api.ahservice.example/api/ble/unbind";
        // The unbind reply is forwarded as-is, and AuthManager is not updated.
        HttpUtils.doPost(url, mapParater, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ahGetListener.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                ahGetListener.onResponse(string);

            }
        });

    }


    /**
     * Callback contract for every request here: onFailure receives a short message or the
     * IOException text, and onResponse receives the raw response body.
     */
    public interface AhGetListener {
        void onShowMate(String printMinEm);

        /**
         * Receives either a fixed argument-error message or the transport exception's message,
         * which may be null.
         */
        void onFailure(String errorcode);

        /**
         * Receives the full body string exactly as the server sent it, after any authorization
         * parsing has run.
         */
        void onResponse(String resultcode);

    }



}
