/*
 * Drives the pen's Bluetooth handling by sending system broadcasts and calling the GATT callbacks
 * recorded by Robolectric's shadows. The tests check the main and dialogue tabs' disconnected
 * views and the device name and address filter. They also check the single reconnect after a GATT
 * error, and which notify frames reach PenOperation's listeners. Connection is checked on
 * PenStandIn and on PenOperation.instance together, because both must agree before a state counts
 * as reached. PenOperation.instance is shared, so the key listener is removed after each test.
 */
package com.valtator.speakfreely.pen

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.valtator.nqcore.bean.EventBusCarrier
import com.valtator.speakfreely.R
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.app
import com.valtator.speakfreely.TestSupport.idleUntil
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.OperationListener
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.constant.AppConstant
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.ui.fragment.DialogueFragment
import com.valtator.speakfreely.ui.fragment.MainFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PenConnectionTest {
    /**
     * Collects each key state the listener receives; it stays empty unless a frame passes every
     * check.
     */
    private val keys = mutableListOf<Int>()
    private val keyListener = object : OperationListener { override fun onKeyEvent(state: Int) { keys += state } }

    @After fun after() {
        PenOperation.instance.removeOperationListener(keyListener)
        TestSupport.tearDown()
    }

    /**
     * Sends the broadcast with the device extra. The connection-state extra is added only when a
     * state is given, as the ACL actions do not carry one.
     */
    private fun send(action: String, device: BluetoothDevice = PenStandIn.device, state: Int? = null) =
        app.sendBroadcast(Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .apply { state?.let { putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, it) } })

    /**
     * Lists every GATT connection Robolectric recorded for the device, so a count increase means a
     * new connect attempt.
     */
    private fun gatts(d: BluetoothDevice = PenStandIn.device) = shadowOf(d).bluetoothGatts

    /**
     * Waits until PenStandIn and PenOperation both report the requested state.
     */
    private fun connected(c: Boolean) =
        idleUntil { PenStandIn.connected == c && (PenOperation.instance.connectState == ConnectState.CONNECTED) == c }

    // ACL and connection-state broadcasts connect and drop the pen; the tabs follow; connect opens Bluetooth settings.
    @Test fun connectAndDisconnect() {
        val main = TestSupport.startApp()
        // Moving to page 1 makes the pager create the dialogue fragment, so both tagged fragments
        // exist before their views are read.
        main.findViewById<ViewPager2>(R.id.viewPager)!!.setCurrentItem(1, false)
        idleUntil { main.supportFragmentManager.findFragmentByTag("f2") != null }
        val tabs = listOf((main.supportFragmentManager.findFragmentByTag("f1") as MainFragment).mViewBinding.clDisconnect,
            (main.supportFragmentManager.findFragmentByTag("f2") as DialogueFragment).mViewBinding.clDisconnect)
        fun shows(c: Boolean) {
            connected(c)
            // Both tabs must agree: disconnect views are hidden while connected and shown while
            // disconnected.
            assertEquals(List(2) { if (c) View.GONE else View.VISIBLE }, tabs.map { it.visibility })
        }
        shows(true)
        send(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        shows(false)
        (main.supportFragmentManager.findFragmentByTag("f2") as DialogueFragment).mViewBinding.btnConnect.performClick()
        // The dialogue tab's connect button must start the Bluetooth settings screen.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).nextStartedActivity.action)
        send(BluetoothDevice.ACTION_ACL_CONNECTED)
        shows(true)
        // Besides the ACL broadcasts, the adapter's connection-state broadcast also drives the
        // state, in both directions.
        send(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED, state = BluetoothAdapter.STATE_DISCONNECTED)
        shows(false)
        send(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED, state = BluetoothAdapter.STATE_CONNECTED)
        shows(true)
    }

    // Only pens named "Speak Freely"/"Yunteng" at 12:/02: addresses are taken, from the bonded list and from ACL.
    @Test fun deviceFilter() {
        TestSupport.startApp()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        fun pen(address: String, name: String) = adapter.getRemoteDevice(address).also { shadowOf(it).setName(name) }
        val yunteng = pen("02:11:22:33:44:55", "Yunteng")
        val others = listOf(pen("34:11:22:33:44:55", "Speak Freely"), pen("12:11:22:33:44:56", "Speak Freely 2"))
        // The bonded set mixes the pen and the Yunteng device with two that each break one rule: a
        // wrong address prefix (34:), and a wrong name at a valid prefix.
        shadowOf(adapter).setBondedDevices(setOf(PenStandIn.device, yunteng) + others)
        val offered = mutableListOf<Any?>()
        EventBus.getDefault().register(object {
            @Subscribe fun on(e: EventBusCarrier) { if (e.eventType == AppConstant.Connecting) offered += e.eventObj }
        })
        // Posting InitSuccess starts the scan of bonded devices. The accepted set arrives as the
        // object of a Connecting event.
        EventBus.getDefault().post(EventBusCarrier(AppConstant.InitSuccess))
        idleUntil { offered.isNotEmpty() }
        assertEquals(setOf(PenStandIn.device, yunteng), offered.single())

        send(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        connected(false)
        others.forEach { send(BluetoothDevice.ACTION_ACL_CONNECTED, it) }
        send(BluetoothDevice.ACTION_ACL_CONNECTED, yunteng)
        idleUntil { gatts(yunteng).size == 1 }
        // ACL broadcasts for the two rejected devices open no GATT, while the Yunteng device's
        // opens exactly one.
        assertEquals(listOf(0, 0), others.map { gatts(it).size })
    }

    // A GATT error (211) reconnects once; after a failed retry there is no other.
    @Test fun retryOnceOnGattError() {
        TestSupport.startApp()
        // Reports status 133 with STATE_DISCONNECTED on the newest GATT, the way a failed
        // connection arrives.
        fun fail() = gatts().last().let { shadowOf(it).gattCallback.onConnectionStateChange(it, 133, BluetoothProfile.STATE_DISCONNECTED) }
        val before = gatts().size
        fail()
        connected(true)
        // The first failure leads to one new GATT, which connects.
        assertEquals(before + 1, gatts().size)
        // With the connection interceptor set, the next connect attempt is not completed, so its
        // failure can be reported by hand.
        shadowOf(PenStandIn.device).setGattConnectionInterceptor { }
        fail()
        idleUntil { gatts().size == before + 2 }
        fail()
        idleUntil { true }
        // The failure on the retry adds no further GATT, so the count stays at before + 2.
        assertEquals(before + 2, gatts().size)
    }

    // Only 10-byte frames with header 0x64 and a good CRC16 reach the listeners; sendResult writes 80 00 F0 01 .. CRC.
    @Test fun frames() {
        TestSupport.startApp()
        PenOperation.instance.addOperationListener(keyListener)
        val gatt = gatts().last()
        // The frames are fed in as changes of this characteristic, the one the pen notifies on.
        val tx = gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"))
            .getCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"))
        fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }
        // Each frame is passed to the GATT callback and queued work is then allowed to run, so any
        // listener call is in place before keys is checked.
        fun frame(vararg b: Int) { shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, tx, bytes(*b)); idleUntil { true } }
        frame(0x64, 0, 0, 2, 0, 0, 0, 0, 0x10, 0x3E, 0)
        frame(0x64, 0, 0, 2, 0, 0, 0, 0, 0x10)
        frame(0x64, 0, 0, 2, 0, 0, 0, 0, 0x10, 0x3F)
        frame(0x65, 0, 0, 2, 0, 0, 0, 0, 0xDC, 0xFF)
        // None of the first four frames reaches the listener: one is 11 bytes long, one is 9 bytes
        // long, one differs only in its last byte and one has a different first byte.
        assertEquals(emptyList<Int>(), keys)
        frame(0x64, 0, 0, 2, 0, 0, 0, 0, 0x10, 0x3E)
        // Only the well-formed 10-byte frame gets through, and the listener receives key state 2.
        assertEquals(listOf(2), keys)
        PenOperation.instance.sendResult()
        // sendResult must write exactly this 10-byte frame, checked as the last write PenStandIn
        // recorded.
        assertArrayEquals(bytes(0x80, 0, 0xF0, 1, 0, 0, 0, 0, 0x5B, 0x61), PenStandIn.written.last())
    }
}
