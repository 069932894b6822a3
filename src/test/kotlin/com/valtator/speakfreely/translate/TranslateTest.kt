/*
 * Covers translation from the main tab: typed text, text found on the clipboard when the tab
 * returns, the checks run before a request, and the switches shared between the tab and the
 * floating window. The top-level helpers are shared with LanguageTest in the same package. later()
 * runs the main looper for app time, 1100 ms by default. quiet() waits about 1.2 s of real time
 * (30 × 40 ms) with a looper idle after each sleep, so the app has time to act before a test
 * asserts that nothing happened. Tests read results through the clipboard, toasts, preferences,
 * PenStandIn.written and the data sources handed to MediaPlayer.
 */
package com.valtator.speakfreely.translate

import com.valtator.speakfreely.TestSupport.toast
import com.valtator.speakfreely.TestSupport.str
import android.content.ClipData
import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import androidx.viewpager2.widget.ViewPager2
import com.lzf.easyfloat.EasyFloat
import com.valtator.speakfreely.R
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.app
import com.valtator.speakfreely.TestSupport.idleUntil
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.ui.MainActivity
import com.valtator.speakfreely.ui.fragment.MainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** Runs the main looper for [ms] of app time (delayed posts, click guards, layout). */
internal fun later(ms: Long = 1100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Real time for the stand-ins to answer what should NOT happen. */
internal fun quiet() = repeat(30) { Thread.sleep(40); shadowOf(Looper.getMainLooper()).idle() }

/**
 * single() fails unless exactly one MainFragment is attached.
 */
internal fun MainActivity.mainFragment() = supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()

/** A tab without the slide: a slide lays out the Mine tab, whose refused licence check drops the pen. */
internal fun MainActivity.tab(i: Int) { findViewById<ViewPager2>(R.id.viewPager)!!.setCurrentItem(i, false); later() }

/**
 * Collects the text of every TextView under this view, depth first in child order; other leaf
 * views add nothing.
 */
internal fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** URLs handed to MediaPlayer (MediaService.play). */
internal fun recordPlays() = CopyOnWriteArrayList<String>().also { l ->
    ShadowMediaPlayer.setMediaInfoProvider { l += ReflectionHelpers.getField<String>(it, "dataSource"); ShadowMediaPlayer.MediaInfo(100, 0) }
}

@RunWith(RobolectricTestRunner::class)
class TranslateTest {
    /**
     * Fetched on each use from the current app instance.
     */
    private val clipboard get() = app.getSystemService(ClipboardManager::class.java)!!
    private fun clip() = clipboard.primaryClip?.getItemAt(0)?.text?.toString()

    @After fun after() = TestSupport.tearDown()

    @Test fun typedAndClipboardTranslation() {
        val plays = recordPlays()
        val main = TestSupport.startApp()
        val b = main.mainFragment().mViewBinding
        later()
        // A baseline, so the check below counts only the packet sent for this translation.
        val sent = PenStandIn.written.size
        b.editContent.setText("你好")
        b.btnTrans.performClick()
        // A success copies the result with the source text in parentheses and clears the input.
        idleUntil { clip() == "བཀྲ་ཤིས་བདེ་ལེགས།(你好)" && b.editContent.text.isEmpty() }
        assertEquals(sent + 1, PenStandIn.written.size)
        // speak and show-mode switches on; new clipboard text is translated when the tab comes back
        b.edit1Right.performClick(); b.rlShowWay.performClick()
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "ཆུ།"))
        TestSupport.leaveAndComeBack(main)
        later()
        // The clipboard text is translated and, with speech on, played once.
        idleUntil { clip() == "水" && plays.size == 1 }
        assertTrue(plays[0].startsWith("http://speech.asr-service.example/NQ/tts/file/"))
        // The sound button replays the current result, adding a second play.
        b.imgSound.performClick()
        idleUntil { plays.size == 2 }
        b.editContent.setText("水")
        // After clearing, the sound button has nothing to play; quiet() gives it time to prove
        // that no third play happens.
        b.imgClean.performClick()
        b.imgSound.performClick()
        quiet()
        assertEquals("", b.editContent.text.toString())
        assertEquals(2, plays.size)
    }

    @Test fun translateButtonChecks() {
        // Put on the clipboard before start, so the app sees it at launch.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "hello"))
        val b = TestSupport.startApp().mainFragment().mViewBinding
        later()
        // An empty input only raises the not-null toast.
        b.btnTrans.performClick()
        assertEquals(str(R.string.str_not_null), toast())
        // the clipboard seen at start counts as the last result
        b.editContent.setText("hello"); later()
        // Text equal to the last result is not sent, so the clipboard and the input stay as they
        // were.
        b.btnTrans.performClick()
        quiet()
        assertEquals("hello", clip())
        assertEquals("hello", b.editContent.text.toString())
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // No active network, and every registered callback is told the network is lost.
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(cm).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        b.editContent.setText("你好"); later()
        // The network check comes first, so this click raises the network-error toast.
        b.btnTrans.performClick()
        assertEquals(str(R.string.str_net_error), toast())
        // The pen disconnects after the network loss. Once it has, the pen check answers before
        // any request and the clipboard keeps hello.
        idleUntil { PenOperation.instance.connectState != ConnectState.CONNECTED }
        later()
        b.btnTrans.performClick()
        assertEquals(str(R.string.str_mine_disconnect), toast())
        quiet()
        assertEquals("hello", clip())
    }

    @Test fun switchesAndFloatingWindow() {
        val b = TestSupport.startApp().mainFragment().mViewBinding
        val sp = SPUtils.getInstance()
        // Turns the floating window on and stores switch_float.
        b.rlShowFloat.performClick(); later()
        val float = EasyFloat.getFloatView("main_float")!!
        assertTrue(sp.getBoolean("switch_float") && b.switchShowFloat.isChecked)
        val trans = float.findViewById<CheckBox>(R.id.checkbox_trans)!!
        val play = float.findViewById<CheckBox>(R.id.checkbox_play)!!
        val way = float.findViewById<TextView>(R.id.btn_show_way)!!
        // tab switches → preferences and window
        b.edit1Left.performClick(); b.edit1Right.performClick(); b.rlShowWay.performClick()
        // Each tab switch is mirrored in its preference and in the window's matching control.
        assertFalse(sp.getBoolean("switch_trans", true) || trans.isChecked)
        assertTrue(sp.getBoolean("switch_tts") && play.isChecked)
        assertTrue(sp.getBoolean("switch_show"))
        assertEquals(str(R.string.str_trans_text), way.text.toString())
        // window's own controls → preferences and tab
        trans.performClick(); play.performClick(); way.performClick()
        assertTrue(sp.getBoolean("switch_trans") && b.switchTrans.isChecked)
        assertFalse(sp.getBoolean("switch_tts") || b.switchPlay.isChecked)
        assertFalse(sp.getBoolean("switch_show") || b.switchShowWay.isChecked)
        assertEquals(str(R.string.str_text), way.text.toString())
        // Clicking the row again closes the window and clears the preference.
        b.rlShowFloat.performClick(); later()
        assertNull(EasyFloat.getFloatView("main_float"))
        assertFalse(sp.getBoolean("switch_float") || b.switchShowFloat.isChecked)
        // the switch itself, pressed by the user
        b.switchShowFloat.isPressed = true
        b.switchShowFloat.performClick(); later()
        assertTrue(sp.getBoolean("switch_float") && EasyFloat.getFloatView("main_float") != null)
    }
}
