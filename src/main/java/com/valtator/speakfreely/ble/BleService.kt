/*
 * Bound service that holds one GATT connection to a pen over a UART-style BLE service and reports
 * events as local broadcasts. Callers bind, call init(), then connect(). The GATT callback tracks
 * connectState, discovers services once connected and enables notifications on the TX
 * characteristic, whose values are broadcast as data. writeRXCharacteristic sends bytes the other
 * way. Unbinding closes the connection.
 */
package com.valtator.speakfreely.ble

import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.UUID

/**
 * 笔的 BLE 连接 (Nordic UART 服务): 结果通过 LocalBroadcastManager 发给 PenOperation
 */
class BleService : Service() {

    inner class MBinder : Binder() {
        fun getService(): BleService = this@BleService
    }

    private val binder = MBinder()
    private var bluetoothAdapter: BluetoothAdapter? = null
    private var bluetoothGatt: BluetoothGatt? = null

    /**
     * Volatile because GATT callbacks update it off the caller's thread.
     */
    @Volatile
    var connectState = ConnectState.DISCONNECTED
        private set
    var mac: String? = null
        private set

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onUnbind(intent: Intent?): Boolean {
        close()
        return super.onUnbind(intent)
    }

    /**
     * Must succeed before connect(); it returns false when the device offers no Bluetooth manager
     * or adapter.
     */
    fun init(): Boolean {
        val manager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager?
        bluetoothAdapter = manager?.adapter
        return bluetoothAdapter != null
    }

    fun connect(address: String, autoConnect: Boolean): Boolean {
        // Returns false when init() has not found an adapter; getRemoteDevice throws
        // IllegalArgumentException for a malformed address.
        val device = bluetoothAdapter?.getRemoteDevice(address) ?: return false
        close()
        mac = address
        bluetoothGatt = device.connectGatt(this, autoConnect, gattCallback)
        return bluetoothGatt != null
    }

    fun disconnect() {
        // Only drops the link: the GATT object stays held until close(), which connect() or a
        // failed state change calls.
        bluetoothGatt?.disconnect()
    }

    private fun close() {
        bluetoothGatt?.close()
        bluetoothGatt = null
        connectState = ConnectState.DISCONNECTED
    }

    fun writeRXCharacteristic(value: ByteArray) {
        val gatt = bluetoothGatt ?: return
        val rx = gatt.getService(UART_SERVICE)?.getCharacteristic(RX_CHAR)
        if (rx == null) {
            broadcast("DEVICE_DOES_NOT_SUPPORT_UART")
            return
        }
        rx.value = value
        gatt.writeCharacteristic(rx)
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // A failed status closes whichever GATT reported it. close() resets the current
            // connection; a stale one is closed directly, so a late callback from an old link does
            // not tear down the new one.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                // 连接异常: 关闭后由上层重连
                if (gatt == bluetoothGatt) close() else gatt.close()
                broadcast("ACTION_GATT_CONN_EXCEPTION")
            } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectState = ConnectState.CONNECTED
                broadcast("ACTION_GATT_CONNECTED")
                // Service discovery can only start once the link is up; onServicesDiscovered
                // continues the setup.
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectState = ConnectState.DISCONNECTED
                broadcast("ACTION_GATT_DISCONNECTED")
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val tx = gatt.getService(UART_SERVICE)?.getCharacteristic(TX_CHAR)
            if (status != BluetoothGatt.GATT_SUCCESS || tx == null) {
                broadcast("DEVICE_DOES_NOT_SUPPORT_UART")
                return
            }
            // 打开 TX 通知
            gatt.setCharacteristicNotification(tx, true)
            // setCharacteristicNotification only enables delivery on this side; writing
            // ENABLE_NOTIFICATION_VALUE to the CCCD tells the pen to send notifications.
            val descriptor = tx.getDescriptor(CCCD) ?: return
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            if (characteristic.uuid == TX_CHAR) broadcast("ACTION_DATA_AVAILABLE", characteristic.value)
        }

        // Newer platform releases call this overload with the value passed in; older ones call the
        // one above, which reads characteristic.value.
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            if (characteristic.uuid == TX_CHAR) broadcast("ACTION_DATA_AVAILABLE", value)
        }
    }

    private fun broadcast(action: String, data: ByteArray? = null) {
        // Each action is a fixed prefix plus the given name, and any data rides in the EXTRA_DATA
        // extra; LocalBroadcastManager delivers only within this app.
        val intent = Intent("com.nordicsemi.nrfUART.$action")
        if (data != null) intent.putExtra("com.nordicsemi.nrfUART.EXTRA_DATA", data)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private companion object {
        /**
         * CCCD is the standard client characteristic configuration descriptor written in
         * onServicesDiscovered.
         */
        val UART_SERVICE: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        val RX_CHAR: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        val TX_CHAR: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }
}
