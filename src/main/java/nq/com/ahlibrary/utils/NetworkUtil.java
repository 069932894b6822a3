/*
 * Checks only that a host name resolves through DNS, not that the host answers. The lookup blocks
 * the caller, and any exception gives false.
 */
package nq.com.ahlibrary.utils;

import java.net.InetAddress;

/**
 * 网络判断
 */
public class NetworkUtil {

    /** 能否解析该主机名 */
    public static boolean judgeTheConnect(String host) {
        try {
            InetAddress.getByName(host);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
