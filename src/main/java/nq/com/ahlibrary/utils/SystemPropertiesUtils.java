/*
 * Reads a system property by calling the hidden get(key, def) through reflection. Any failure,
 * such as the class or method being unavailable, returns def instead of throwing.
 */
package nq.com.ahlibrary.utils;

/**
 * 读取系统属性（android.os.SystemProperties 为隐藏 API，经反射调用）
 */
public class SystemPropertiesUtils {

    public static String getProperty(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
