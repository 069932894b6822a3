/*
 * The two link states BleService reports: connected or disconnected.
 */
package com.valtator.speakfreely.ble

enum class ConnectState {
    CONNECTED,
    DISCONNECTED
}
