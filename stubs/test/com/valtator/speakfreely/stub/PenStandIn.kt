// Stands in for the Speak Freely pen: a BLE key device bonded to the phone, offering the Nordic UART
// service (key frames as TX notifications, result frames written to RX) and speaking into the microphone.
// Played through Robolectric's Bluetooth and AudioRecord shadows; test scope only.
package com.valtator.speakfreely.stub

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valtator.speakfreely.util.CRC16CheckUtil
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

object PenStandIn {
    const val NAME = "Speak Freely"
    const val ADDRESS = "12:34:56:78:9A:BC"

    private val UART = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
    private val RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
    private val TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")
    private val CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /** Every frame the app wrote to the pen's RX characteristic, in order. */
    val written: MutableList<ByteArray> = CopyOnWriteArrayList()
    lateinit var device: BluetoothDevice
        private set
    private var gatt: BluetoothGatt? = null
    private lateinit var tx: BluetoothGattCharacteristic
    @Volatile private var speech = ByteArray(0)
    private var spoken = 0

    /**
     * Pairs the pen with the phone (bonded, name "Speak Freely", address 12:...), grants the app its
     * Bluetooth and microphone permissions, lets bindService create the app's real services
     * (robolectric.bindRealServices) and puts the pen's voice on the microphone (silence until [speak]).
     */
    fun install(app: Application) {
        System.setProperty("robolectric.bindRealServices", "true")
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO)
        written.clear()
        gatt = null
        speak(ByteArray(0))
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        device = adapter.getRemoteDevice(ADDRESS)
        shadowOf(device).setName(NAME)
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED)
        shadowOf(device).setGattConnectionInterceptor { accept(it) }
        shadowOf(adapter).setBondedDevices(setOf(device))
        ShadowAudioRecord.setSourceProvider { microphone }
    }

    /** True while the app holds a GATT connection to the pen. */
    val connected get() = gatt?.let { shadowOf(it).isConnected } ?: false

    /** Key down: a 10-byte frame 64 00 00 01 00 00 00 00 + CRC16 as a TX notification. */
    fun pressKey() = notifyKey(1)

    /** Key up: the same frame with byte 3 = 0. */
    fun releaseKey() = notifyKey(0)

    /** PCM (16 kHz mono 16-bit) the pen's user says next; the microphone delivers it in real time. */
    @Synchronized
    fun speak(pcm: ByteArray) {
        speech = pcm
        spoken = 0
    }

    // The app called connectGatt: offer the UART service and answer the connection.
    private fun accept(newGatt: BluetoothGatt) {
        gatt = newGatt
        val rx = object : BluetoothGattCharacteristic(
            RX, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        ) {
            override fun setValue(value: ByteArray?): Boolean {
                value?.let { written.add(it.copyOf()) }
                return super.setValue(value)
            }
        }
        tx = BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        tx.addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        val service = BluetoothGattService(UART, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        service.addCharacteristic(rx)
        service.addCharacteristic(tx)
        val shadow = shadowOf(newGatt)
        shadow.addDiscoverableService(service)
        shadow.allowCharacteristicNotification(tx)
        Handler(Looper.getMainLooper()).post { shadow.notifyConnection(ADDRESS) }
    }

    private fun notifyKey(key: Int) {
        val g = checkNotNull(gatt?.takeIf { shadowOf(it).isConnected }) { "pen is not connected" }
        check(tx.getDescriptor(CCCD).value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            "the app has not enabled TX notifications"
        }
        val frame = byteArrayOf(0x64, 0, 0, key.toByte(), 0, 0, 0, 0, 0, 0)
        val crc = CRC16CheckUtil.getCRC16(frame, 8)
        frame[8] = (crc shr 8).toByte()
        frame[9] = crc.toByte()
        tx.value = frame
        shadowOf(g).gattCallback.onCharacteristicChanged(g, tx, frame)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val microphone = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            // isBlocking is ignored. Every read sleeps sizeInBytes/32 ms (32 bytes per ms at 16
            // kHz 16-bit mono) and fills the whole buffer. A real non-blocking AudioRecord read
            // returns at once with only what is available.
            Thread.sleep(sizeInBytes / 32L)
            synchronized(this@PenStandIn) {
                val n = minOf(sizeInBytes, speech.size - spoken)
                System.arraycopy(speech, spoken, audioData, offsetInBytes, n)
                audioData.fill(0, offsetInBytes + n, offsetInBytes + sizeInBytes)
                spoken += n
            }
            return sizeInBytes
        }
    }
}
