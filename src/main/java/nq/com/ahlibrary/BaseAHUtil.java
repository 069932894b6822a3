/*
 * Holds a context and an optional IMEI override. It starts an authorization query for a pen MAC by
 * handing the effective IMEI, a null second argument, the MAC, the package name and the listener
 * to a new AhUtil's getAHBLE.
 */
package nq.com.ahlibrary;

import android.content.Context;
import android.text.TextUtils;

import nq.com.ahlibrary.utils.AhUtil;

/**
 * 笔授权入口：以本机 imei 向授权服务查询笔（mac）的授权
 */
public class BaseAHUtil {

    private final Context context;
    private String imei;

    public BaseAHUtil(Context context) {
        this.context = context;
    }

    public String getImei() {
        // A null or empty override falls back to AhUtil.getIMEI(context) on every call; nothing is
        // cached.
        return TextUtils.isEmpty(imei) ? AhUtil.getIMEI(context) : imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void ieAndBleLocal(String mac, String pkgName, AhUtil.AhGetListener listener) {
        new AhUtil().getAHBLE(getImei(), null, mac, pkgName, listener);
    }
}
