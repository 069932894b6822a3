/*
 * Error categories carried by OperationListener.onReceiveException.
 */
package com.valtator.speakfreely.ble

enum class ErrorType {
    DATA,
    SCAN,
    PARSE
}
