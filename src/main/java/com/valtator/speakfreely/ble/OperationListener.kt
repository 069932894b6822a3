/*
 * Pen connection, key and error callbacks; each has an empty default, so implementers override
 * only what they need.
 */
package com.valtator.speakfreely.ble

/**
 * 笔的连接状态、按键和异常回调
 */
interface OperationListener {
    fun onConnectStatus(connectState: ConnectState) {}

    /** state: 1 按键按下, 0 按键抬起 */
    fun onKeyEvent(state: Int) {}

    fun onReceiveException(errorType: ErrorType, error: Int, message: String) {}
}
