/*
 * Checks the dialogue tab end to end: holding a speak button records from the pen, and the
 * translation is saved and listed. Tapping a row's play icon replays it, and a cancelled gesture
 * stops recording. The second test seeds the database with two rows before the app starts and
 * checks that the clear dialog deletes history only when OK is chosen. The recordPlays() counter
 * and the AppDbManager rows carry each result from the UI back to the assertions.
 */
package com.valtator.speakfreely.dialogue

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valtator.core.dialog.ConfirmDialogFragment
import com.valtator.speakfreely.R
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.idleUntil
import com.valtator.speakfreely.db.AppDbManager
import com.valtator.speakfreely.db.table.TransInfoBean
import com.valtator.speakfreely.ui.adapter.DialogueAdapter
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.translate.later
import com.valtator.speakfreely.translate.recordPlays
import com.valtator.speakfreely.translate.tab
import com.valtator.speakfreely.translate.texts
import com.valtator.speakfreely.ui.MainActivity
import com.valtator.speakfreely.ui.fragment.DialogueFragment
import nq.com.ahlibrary.utils.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.math.PI
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class DialogueTest {
    /**
     * AuthManager is a singleton, so the authorisation the first test turns on is reset here
     * before the next test runs.
     */
    @After fun after() {
        AuthManager.getInstance().isbAuthStatus = false
        TestSupport.tearDown()
    }

    /**
     * Switches to tab 1 and returns the one DialogueFragment. single() fails if the fragment is
     * missing or appears twice.
     */
    private fun MainActivity.dialogue(): DialogueFragment {
        tab(1)
        return supportFragmentManager.fragments.filterIsInstance<DialogueFragment>().single()
    }

    /**
     * Each event is obtained at point (1, 1) with a down time and event time of 0, which is enough
     * for the view's own touch handling.
     */
    private fun View.touch(action: Int) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

    /**
     * The order matters: the PCM is queued on PenStandIn before the button goes down, so the
     * recording that starts on ACTION_DOWN has sound to capture.
     */
    @Test fun holdToSpeakTranslatesSavesAndReplays() {
        val plays = recordPlays()
        val main = TestSupport.startApp()
        AuthManager.getInstance().isbAuthStatus = true
        val b = main.dialogue().mViewBinding
        // Builds 48000 bytes, which is 24000 16-bit samples, or 1.5 s of a 440 Hz tone at 16 kHz
        // with amplitude 8000. Each sample is stored low byte first. For example, v = 8000 gives
        // 0x40 at 2i and 0x1F at 2i+1.
        PenStandIn.speak(ByteArray(48000).also { pcm ->
            for (i in 0 until pcm.size / 2) {
                val v = (8000 * sin(2 * PI * 440 * i / 16000)).toInt()
                pcm[2 * i] = v.toByte(); pcm[2 * i + 1] = (v shr 8).toByte()
            }
        })
        assertTrue(b.imgRight.touch(MotionEvent.ACTION_DOWN))
        assertEquals(View.VISIBLE, b.llSpeaking.visibility)
        // The button is held for 2 s of wall-clock time, longer than the 1.5 s of queued sound,
        // while the wait keeps the main looper busy.
        val end = System.currentTimeMillis() + 2000
        idleUntil { System.currentTimeMillis() > end }
        b.imgRight.touch(MotionEvent.ACTION_UP)
        assertEquals(View.GONE, b.llSpeaking.visibility)
        // The wait needs both the adapter row and the first play, because the translation is shown
        // and spoken at separate times.
        idleUntil { (b.recyclerView.adapter as DialogueAdapter).items.size == 1 && plays.size == 1 }
        val row = AppDbManager.sIntance.loadAllTransInfo().single()
        val words = mapOf("བཀྲ་ཤིས་བདེ་ལེགས།" to "你好", "ཐུགས་རྗེ་ཆེ།" to "谢谢", "ག་ལེར་ཕེབས།" to "再见",
            "ཡིན།" to "是", "མིན།" to "不是", "ཆུ།" to "水")
        // Whichever phrase from the map was recognised and saved as fromInfo, its partner in the
        // map must be the saved toInfo.
        assertEquals(words[row.fromInfo], row.toInfo)
        // A recording from the right-hand button is saved with fromLanguage 888, toLanguage 36 and
        // isLeft false.
        assertEquals(listOf(888, 36, false), listOf(row.fromLanguage, row.toLanguage, row.isLeft))
        later()
        val item = b.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(item.texts().containsAll(listOf(row.fromInfo, row.toInfo)))
        item.findViewById<View>(R.id.img_right_play)!!.performClick()
        // Tapping the row's play icon must add exactly one more play, for two in all.
        idleUntil { plays.size == 2 }
        // a gesture the system cancels ends the recording as a release does
        assertTrue(b.imgLeft.touch(MotionEvent.ACTION_DOWN))
        assertTrue(b.imgLeft.touch(MotionEvent.ACTION_CANCEL))
        assertEquals(View.GONE, b.llSpeaking.visibility)
    }

    @Test fun historyFromEarlierRunsClearedOnlyWhenConfirmed() {
        // Seeds two rows before startApp, so they already exist when the fragment first loads its
        // history. The first row is saved with isLeft true and the second with isLeft false.
        listOf("hello" to "你好", "谢谢" to "thank you").forEachIndexed { i, (from, to) ->
            TransInfoBean().apply { fromInfo = from; toInfo = to; isLeft = i == 0; fromLanguage = 9; toLanguage = 36 }.save()
        }
        val f = TestSupport.startApp().dialogue()
        val rv: RecyclerView = f.mViewBinding.recyclerView
        assertEquals(2, rv.adapter!!.itemCount)
        assertTrue(rv.texts().containsAll(listOf("hello", "你好", "谢谢", "thank you")))
        // Opens the dialog tagged "clearDialog" and clicks the given button. Each later() call
        // lets the dialog appear, and then lets its result take effect, before anything is
        // checked.
        fun confirm(button: Int) {
            f.mViewBinding.tvClear.performClick(); later()
            (f.childFragmentManager.findFragmentByTag("clearDialog") as ConfirmDialogFragment).getItemView(button).performClick()
            later()
        }
        confirm(R.id.tv_cancel)
        assertEquals(2, AppDbManager.sIntance.loadAllTransInfo().size)
        // Cancel leaves both the database and the adapter with their two rows.
        assertEquals(2, rv.adapter!!.itemCount)
        confirm(R.id.tv_ok)
        assertTrue(AppDbManager.sIntance.loadAllTransInfo().isEmpty())
        // After OK, the list shows the empty-state string instead of the old rows.
        assertTrue(rv.texts().contains(f.getString(R.string.str_dialogue_empty)))
        assertFalse(rv.texts().contains("hello"))
    }
}
