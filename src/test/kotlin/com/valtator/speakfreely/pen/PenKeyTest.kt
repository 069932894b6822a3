/*
 * Drives the pen-key path end to end under Robolectric. PenStandIn feeds audio and key presses,
 * and each test then waits with idleUntil for the clipboard, floating window, toasts, dialogs or
 * connection state to show the result. Preferences and the AuthManager licence flag are set before
 * or right after startApp. after() undoes the global state the tests change (the licence flag and
 * Entity.ASR_URL) before TestSupport.tearDown. keyToText covers the success path with translation
 * on and then off, while recognitionErrors walks the error answers one after another in a single
 * app run.
 */
package com.valtator.speakfreely.pen

import com.valtator.speakfreely.TestSupport.toast
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.lzf.easyfloat.EasyFloat
import com.valtator.core.dialog.ConfirmDialogFragment
import com.valtator.speakfreely.R
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.app
import com.valtator.speakfreely.TestSupport.idleUntil
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.ui.RechargeActivity
import nq.com.ahlibrary.entity.Entity
import nq.com.ahlibrary.utils.AuthManager
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class PenKeyTest {
    /**
     * Captured when the test instance is built, so after() can put back the server URL that
     * recognitionErrors points at an unreachable port.
     */
    private val asrUrl = Entity.ASR_URL
    /**
     * Odd indices swing between 0x20 and -0x20 every 40 indices and even ones stay 0: index 1
     * gives 0x20, index 41 gives -0x20 and index 81 gives 0x20 again. Unlike the empty array used
     * in recognitionErrors, this input is not silence.
     */
    private val voice = ByteArray(32000) { if (it % 2 == 1) (if (it / 40 % 2 == 0) 0x20 else -0x20).toByte() else 0 }

    @After fun after() {
        // AuthManager is a process-wide singleton, so without this reset a licence granted in one
        // test would carry into the next.
        AuthManager.getInstance().isbAuthStatus = false
        Entity.ASR_URL = asrUrl
        TestSupport.tearDown()
    }

    // Holds the pen key while the pen hears [pcm] (0.8 s: the stand-in recognizes "你好").
    private fun say(pcm: ByteArray) {
        PenStandIn.speak(pcm)
        PenStandIn.pressKey()
        Thread.sleep(800)
        PenStandIn.releaseKey()
    }

    /**
     * Text of the first clip item, or null while nothing has been copied; each ?. stops at the
     * first missing step.
     */
    private fun clip() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()

    // Key down/up → recognition → translation (or as is) → clipboard, floating window, pen notified, speech.
    @Test fun keyToText() {
        // Written before startApp so the app starts with the floating window and speech already
        // on.
        SPUtils.getInstance().put("switch_float", true)
        SPUtils.getInstance().put("switch_tts", true)
        SPUtils.getInstance().put("right_lang", 9)
        TestSupport.startApp()
        AuthManager.getInstance().isbAuthStatus = true
        val players = mutableListOf<ShadowMediaPlayer>()
        // Every MediaPlayer the app creates is collected, so the later check can require exactly
        // one started player.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // Any data source gets media info (3000 ms long, no preparation delay), so playback can be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        idleUntil { EasyFloat.getFloatView("main_float") != null }
        val shown = EasyFloat.getFloatView("main_float")!!.findViewById<TextView>(R.id.tv_content)!!

        say(voice)
        // With translation on by default, the result has the recognized text appended in
        // parentheses.
        idleUntil { clip() == "hello(你好)" }
        idleUntil { shown.text.toString() == "hello(你好)" && shown.visibility == View.VISIBLE }
        // The last packet sent to the pen after a recognized utterance must match these bytes
        // exactly.
        assertArrayEquals(byteArrayOf(0x80.toByte(), 0, 0xF0.toByte(), 1, 0, 0, 0, 0, 0x5B, 0x61), PenStandIn.written.last())
        idleUntil { players.singleOrNull()?.state == ShadowMediaPlayer.State.STARTED }

        // Changed while the app runs; the next key press must use the new value and copy the
        // recognized text untranslated.
        SPUtils.getInstance().put("switch_trans", false)
        say(voice)
        idleUntil { clip() == "你好" && shown.text.toString() == "你好" }
        // One packet per utterance: two key presses so far means two writes.
        assertEquals(2, PenStandIn.written.size)
    }

    // SpeakService's answers to recognition errors: silence, no server, no points, no licence.
    @Test fun recognitionErrors() {
        val main = TestSupport.startApp()
        AuthManager.getInstance().isbAuthStatus = true
        // An empty recording is answered with the recognition-failed toast.
        say(ByteArray(0))
        idleUntil { toast() == app.getString(R.string.str_recon_fail_null) }

        // Port 1 on the loopback address takes no connection, so the request fails and the
        // network-error toast appears.
        Entity.ASR_URL = "http://127.0.0.1:1/NQ/asr/v1"
        say(voice)
        idleUntil { toast() == app.getString(R.string.str_net_error) }
        Entity.ASR_URL = asrUrl

        // the pen of the zero-point account
        val ble = PenOperation::class.java.getDeclaredField("mBleService").apply { isAccessible = true }.get(PenOperation.instance)!!
        ble.javaClass.getDeclaredField("mac").apply { isAccessible = true }.set(ble, "12:34:56:78:9A:00")
        say(voice)
        idleUntil { main.supportFragmentManager.findFragmentByTag("needRecharge") != null }
        (main.supportFragmentManager.findFragmentByTag("needRecharge") as ConfirmDialogFragment).getItemView(R.id.tv_ok).performClick()
        assertEquals(RechargeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // With the licence flag cleared, pressing the key alone is enough: the app shows the
        // unauthorized toast and drops the pen.
        AuthManager.getInstance().isbAuthStatus = false
        PenStandIn.pressKey()
        idleUntil { toast() == app.getString(R.string.str_unauthorized_title) && !PenStandIn.connected }
        assertEquals(ConnectState.DISCONNECTED, PenOperation.instance.connectState)
    }
}
