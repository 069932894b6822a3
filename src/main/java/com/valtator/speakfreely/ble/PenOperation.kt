/*
 * Connects the app to a bound BleService for a Bluetooth pen. `init` binds the service and
 * registers a local broadcast receiver, and `unInit` undoes both. The receiver turns the service's
 * connection, data and error broadcasts into callbacks on registered OperationListener objects.
 * Ten-byte data frames are CRC-checked before a key code is passed on. Queries and commands reach
 * `mBleService` only after `onServiceConnected` sets `serviceInit`, and one shared instance comes
 * from the companion object.
 */
package com.valtator.speakfreely.ble

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.valtator.nqcore.bean.EventBusCarrier
import com.valtator.pensdk.util.EasyLog
import com.valtator.speakfreely.R
import com.valtator.speakfreely.constant.AppConstant
import com.valtator.speakfreely.util.CRC16CheckUtil

import org.greenrobot.eventbus.EventBus

import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class PenOperation {

    private var mBleService: BleService? = null
    /**
     * Set by the first `init` so later calls do nothing until `unInit` clears it.
     */
    private var initFlag = false
    private lateinit var context: Context
    /**
     * Records whether bindService succeeded, while `serviceInit` turns true only once the binder
     * has actually arrived.
     */
    private var serViceInt = false // service是否初始化
    var connectDevice: BluetoothDevice? = null
        private set
    var serviceInit = false


    /**
     * A repeat call returns false without rebinding. Otherwise it keeps the application context
     * for later unbind and getString calls, registers the receiver and returns whether binding
     * started.
     */
    fun init(context: Context): Boolean {
        if (initFlag) {
            return false
        }
        initFlag = true
        this.context = context.applicationContext
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, makeIntentFilter())
        return serviceInt()
    }

    /**
     * Unbinds only if binding had succeeded, disconnecting first. The receiver is always
     * unregistered, which needs `init` to have run because `context` is lateinit.
     */
    fun unInit() {
        initFlag = false
        EasyLog.DEFAULT.e("serViceInt=$serViceInt")
        if (serViceInt) {
            serViceInt = false
            mBleService?.disconnect()
            context.unbindService(connection)
            serviceInit = false
            mBleService = null
        }
        connectDevice = null
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
    }

    /**
     * 初始化Service
     */
    private fun serviceInt(): Boolean {
        EasyLog.DEFAULT.e("serViceInt=$serViceInt")
        val intent = Intent(context, BleService::class.java)
        // Binding is tried only while not yet bound, so a call after a failed bindService tries
        // again.
        if (!serViceInt) {
            serViceInt = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }
        return serViceInt
    }

    private val connection: ServiceConnection = object : ServiceConnection {
        // The cast expects a BleService.MBinder. After the service's init, `serviceInit` becomes
        // true and an InitSuccess event is posted on EventBus to signal that `connect` can now
        // work.
        override fun onServiceConnected(className: ComponentName?, rawBinder: IBinder?) {
            val binder = rawBinder as BleService.MBinder
            mBleService = binder.getService()
            mBleService?.init()
            serviceInit = true
            EventBus.getDefault().post(EventBusCarrier(AppConstant.InitSuccess))
        }

        override fun onServiceDisconnected(classname: ComponentName?) {
            // Only the flag is cleared; `mBleService` keeps its reference.
            serviceInit = false
        }
    }

    private fun makeIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED")
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")
        intentFilter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")
        intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONN_EXCEPTION")
        intentFilter.priority = IntentFilter.SYSTEM_HIGH_PRIORITY
        return intentFilter
    }

    private val operationListeners = mutableListOf<OperationListener>()

    /**
     * A listener already in the list is not added again, so it gets each callback once.
     */
    fun addOperationListener(operationListener: OperationListener) {
        if (!operationListeners.contains(operationListener)) {
            operationListeners.add(operationListener)
        }
    }

    fun removeOperationListener(operationListener: OperationListener) {
        if (operationListeners.contains(operationListener)) {
            operationListeners.remove(operationListener)
        }
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts without an action are dropped.
            val action = intent?.action ?: return
            when (action) {
                "com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED" -> {
                    EasyLog.DEFAULT.e("action!!")
                    for (operationListener in operationListeners) {
                        operationListener.onConnectStatus(ConnectState.CONNECTED)
                    }
                }

                "com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED" -> {
                    for (operationListener in operationListeners) {
                        operationListener.onConnectStatus(ConnectState.DISCONNECTED)
                    }
                    setConnectDevice(null)
                }

                "com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE" -> {
                    // The extra is asserted non-null, so a data broadcast lacking it throws here.
                    val txValue = intent.getByteArrayExtra("com.nordicsemi.nrfUART.EXTRA_DATA")!!
                    EasyLog.DEFAULT.e(Utils.bytesToHex(txValue))
                    when {
                        // Any frame that is not exactly ten bytes is ignored.
                        txValue.size != 10 -> {
                            return
                        }
                        else -> {
                            // Bytes 8 and 9 hold the CRC, high byte first. The inner mask stops
                            // byte 9 sign-extending, and the outer mask drops the sign bits of
                            // byte 8. For example, 0x92 and 0xAB give 0x92AB.
                            val crc16 = (txValue[8].toInt().shl(8) or (txValue[9].toInt() and 0xFF)) and 0xFFFF
                            // The CRC over the first eight bytes must match and byte 0 must be
                            // 0x64. Byte 3 is then passed as the key code, signed, so 0x80 and
                            // above arrive negative.
                            if (CRC16CheckUtil.getCRC16(txValue, 8) == crc16 && txValue[0] == 0x64.toByte()) {
                                for (operationListener in operationListeners) {
                                    operationListener.onKeyEvent(txValue[3].toInt())
                                }
                            }
                        }
                    }
                }

                "com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART" -> {
                    mBleService?.disconnect()
                }

                "com.nordicsemi.nrfUART.ACTION_GATT_CONN_EXCEPTION" -> {
                    // Clears the stored device, then reports error 211 to every listener.
                    setConnectDevice(null)
                    for (operationListener in operationListeners) {
                        operationListener.onReceiveException(
                                ErrorType.DATA,
                                211,
                                "action_gatt_conn_exception"
                        )
                    }
                }
            }
        }
    }

    /**
     * Reports DISCONNECTED until the binder has arrived, and the service's own state after that.
     */
    val connectState: ConnectState? get() {
        if (!serviceInit) {
            return ConnectState.DISCONNECTED
        }
        val bleService = mBleService ?: return ConnectState.DISCONNECTED
        return bleService.connectState
    }

    fun setConnectDevice(connectDevice: BluetoothDevice?) {
        this.connectDevice = connectDevice
    }

    @JvmOverloads
    fun connect(device: BluetoothDevice, autoConnect: Boolean = false): Boolean? {
        if (!serviceInit) {
            return false
        }
        // 已是连接状态，通知重复连接
        if (connectState == ConnectState.CONNECTED) {
            for (operationListener in operationListeners) {
                operationListener.onReceiveException(
                        ErrorType.SCAN,
                        151,
                        context.getString(R.string.str_connect_repeat)
                )
            }
            return false
        }

        connectDevice = device
        return mBleService?.connect(device.address, autoConnect)
    }

    /**
     * Relies on `connect` having stored the device; the !! throws if `connectDevice` is null while
     * the state is CONNECTED.
     */
    fun getConnectedDevice(): BluetoothDevice? {
        if (connectState == ConnectState.CONNECTED) {
            return connectDevice!!
        }
        return null
    }

    /**
     * The MAC comes from the service only while it reports CONNECTED.
     */
    val connectMac: String? get() {
        if (!serviceInit) {
            return null
        }
        if (connectState == ConnectState.CONNECTED) {
            return mBleService?.mac
        }
        return null
    }

    fun disconnect() {
        // Does nothing unless the service reports CONNECTED, which also covers a null
        // `mBleService`.
        if (mBleService?.connectState != ConnectState.CONNECTED) {
            return
        }
        mBleService?.disconnect()
    }

    fun sendResult() {
        // A fixed ten-byte frame whose last two bytes receive the CRC of the first eight, high
        // byte first, the same layout the receiver checks.
        val frame = byteArrayOfInts(0x80, 0x00, 0xF0, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00)
        val crc = CRC16CheckUtil.getCRC16(frame, 8)
        frame[8] = (crc shr 8 and (0xFF)).toByte()
        frame[9] = (crc and (0xFF)).toByte()
        EasyLog.DEFAULT.i(Utils.bytesToHex(frame))
        mBleService?.writeRXCharacteristic(frame)
    }


    private fun sendData(bytes: ByteArray) {
        mBleService?.writeRXCharacteristic(bytes)
    }

    /**
     * 检测当前笔的连接的状态
     */
    private fun checkConnect(): Boolean {
        if (connectState != ConnectState.CONNECTED) {
            for (operationListener in operationListeners) {
                operationListener.onReceiveException(
                        ErrorType.PARSE,
                        152,
                        context.getString(R.string.str_disconnect)
                )
            }
            return false
        }
        return true
    }

    companion object {
        /**
         * Synchronized lazy creation, so concurrent first access still yields a single instance.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PenOperation()
        }
    }

    /**
     * Each Int keeps only its low byte, so 0xF0 becomes -16.
     */
    private fun byteArrayOfInts(vararg ints: Int) = ByteArray(ints.size) { pos -> ints[pos].toByte() }


}
