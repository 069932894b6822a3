/*
 * Tests language choice in two places: the short CWYLanguageActivity list opened from the main and
 * dialogue tabs, and the full LanguageActivity list with its frequent section, side letter index
 * and search. Robolectric does not run activities the app starts, so each test opens them itself
 * with TestSupport.open, using the recorded intent or one it builds. Choices are checked on the
 * calling tab and in the preferences (left_lang, right_lang, right_lang_dialogue). They are also
 * checked in the frequent-language counts kept by AppDbManager, keyed by side, language code and
 * dialogue screen. later() runs the looper between steps so that click guards and layout have
 * passed.
 */
package com.valtator.speakfreely.translate

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.app
import com.valtator.speakfreely.db.AppDbManager
import com.valtator.speakfreely.ui.CWYLanguageActivity
import com.valtator.speakfreely.ui.LanguageActivity
import com.valtator.speakfreely.ui.adapter.CWYLanguageAdapter
import com.valtator.speakfreely.ui.adapter.LanguageAdapter
import com.valtator.speakfreely.ui.fragment.DialogueFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    @After fun after() = TestSupport.tearDown()

    /**
     * A view holder exists only for laid-out rows, so the list is scrolled to the position and the
     * looper run before the click; !! fails if the row is still not bound.
     */
    private fun RecyclerView.clickAt(p: Int) {
        scrollToPosition(p); later()
        findViewHolderForAdapterPosition(p)!!.itemView.performClick()
    }

    /**
     * Names in list order, with * appended to the selected one, e.g. [Tibetan*, English].
     */
    private fun cwy(rv: RecyclerView) = (rv.adapter as CWYLanguageAdapter).items.map { it.name + if (it.isSelected) "*" else "" }

    private fun full(left: Boolean, dialogue: Boolean) = TestSupport.open(LanguageActivity::class.java,
        Intent(app, LanguageActivity::class.java).putExtra("isLeft", left).putExtra("isDialogue", dialogue)).get()

    /**
     * Item 0 is the # header, so the frequent section is the run of type 1 items right after it.
     */
    private fun frequent(a: LanguageActivity) = (a.mViewBinding.recyclerView.adapter as LanguageAdapter).items
        .drop(1).takeWhile { it.type == 1 }.map { it.content }

    @Test fun languagePairOfBothTabs() {
        val main = TestSupport.startApp()
        val mf = main.mainFragment().mViewBinding
        later()
        mf.llRight.performClick()
        // The intent that the click recorded is opened by hand.
        val c1 = TestSupport.open(CWYLanguageActivity::class.java, shadowOf(main).nextStartedActivity).get()
        assertTrue(c1.mViewBinding.btnRight.isChecked)
        // Opened from the right side, the list starts with the current right language selected.
        assertEquals(listOf("Tibetan*", "English"), cwy(c1.mViewBinding.recyclerView))
        // Typing shows the search list, holding only the matching names.
        c1.mViewBinding.searchCustom.text.setText("Eng")
        assertEquals(View.VISIBLE, c1.mViewBinding.searchRecyclerView.visibility)
        assertEquals(listOf("English"), cwy(c1.mViewBinding.searchRecyclerView))
        c1.mViewBinding.searchRecyclerView.clickAt(0)
        assertTrue(c1.isFinishing)
        assertEquals("English", mf.tvRight.text.toString())
        // The swap button exchanges the two sides of the main tab.
        mf.imgChangeTrans.performClick()
        assertEquals("English" to "Chinese", mf.tvLeft.text.toString() to mf.tvRight.text.toString())
        main.tab(1)
        val df = main.supportFragmentManager.fragments.filterIsInstance<DialogueFragment>().single().mViewBinding
        df.tvLeft.performClick()
        val c2 = TestSupport.open(CWYLanguageActivity::class.java, shadowOf(main).nextStartedActivity).get()
        assertEquals(listOf("Chinese*"), cwy(c2.mViewBinding.recyclerView))
        // Switching to the right side reloads the list for that side.
        c2.mViewBinding.btnRight.performClick()
        assertEquals(listOf("Tibetan*", "English"), cwy(c2.mViewBinding.recyclerView))
        c2.mViewBinding.recyclerView.clickAt(1)
        assertEquals("Chinese" to "English", df.tvLeft.text.toString() to df.tvRight.text.toString())
        // The dialogue pair is stored as these two codes; the main tab keeps its own swapped pair,
        // checked next.
        assertEquals(9 to 36, SPUtils.getInstance().getInt("left_lang") to SPUtils.getInstance().getInt("right_lang"))
        assertEquals("English" to "Chinese", mf.tvLeft.text.toString() to mf.tvRight.text.toString())
    }

    @Test fun fullLanguageList() {
        val a = full(left = true, dialogue = false)
        later()
        val rv = a.mViewBinding.recyclerView
        val adapter = rv.adapter as LanguageAdapter
        assertEquals("#", adapter.items[0].content)
        // The frequent section holds 11 entries, led by the current left language, which is
        // selected.
        assertEquals(11, frequent(a).size)
        assertEquals("Chinese (Simplified)", frequent(a)[0])
        assertTrue(adapter.items[1].selected)
        assertEquals(11, AppDbManager.sIntance.loadAllCustomLang(true, false).size)
        val side = a.mViewBinding.sideView
        // Centre of the D band on the side bar: with D at index 3 of 26 letters on a 520 px bar, y
        // = 3.5 × 520 / 26 = 70.
        val y = (side.letters.indexOf("D") + 0.5f) * side.height / side.letters.size
        val lm = rv.layoutManager as LinearLayoutManager
        val d = adapter.getLetterPosition("D")
        // D starts below the visible rows, so the next assertion proves the touch scrolled the
        // list.
        assertTrue(d > lm.findLastVisibleItemPosition())
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, y, 0))
        later()
        assertTrue(d in lm.findFirstVisibleItemPosition()..lm.findLastVisibleItemPosition())
        // Item 0 is the header; clicking it must not pick a language.
        rv.clickAt(0)
        assertFalse(a.isFinishing)
        // Thai is searched while the right side is shown, and there the search list stays empty.
        a.mViewBinding.searchCustom.text.setText("Thai"); later()
        a.mViewBinding.btnRight.performClick(); later()
        assertEquals(0, a.mViewBinding.searchRecyclerView.childCount)
        a.mViewBinding.btnLeft.performClick()
        a.mViewBinding.searchCustom.text.setText("Thai")
        // On the left side Thai is found. Picking it stores code 33, counts one use and moves Thai
        // to the end of the frequent section in a fresh activity.
        a.mViewBinding.searchRecyclerView.clickAt(0)
        assertTrue(a.isFinishing)
        assertEquals(33, SPUtils.getInstance().getInt("left_lang"))
        assertEquals(1L, AppDbManager.sIntance.loadCustomLang(true, 33, false)!!.count)
        assertEquals("Thai", frequent(full(left = true, dialogue = false)).last())
    }

    @Test fun frequentLanguagesBySideAndScreen() {
        // On the right side of the dialogue screen, picking the first frequent entry stores
        // right_lang_dialogue.
        val a = full(left = false, dialogue = true)
        later()
        a.mViewBinding.recyclerView.clickAt(1)
        val db = AppDbManager.sIntance
        assertEquals(36, SPUtils.getInstance().getInt("right_lang_dialogue"))
        // Counts are kept per side: the pick raises the right count to 2, while the left count for
        // the same code stays 1.
        assertEquals(2L, db.loadCustomLang(false, 36, true)!!.count)
        assertEquals(1L, db.loadCustomLang(true, 36, true)!!.count)
        assertEquals(11, db.loadAllCustomLang(false, true).size)
        // The non-dialogue right list stays empty until its screen is opened. Opening it fills 11
        // entries, leaves that code's count at 1 and selects no item.
        assertTrue(db.loadAllCustomLang(false, false).isEmpty())
        val b = full(left = false, dialogue = false)
        assertEquals(11, frequent(b).size)
        assertEquals(1L, db.loadCustomLang(false, 36, false)!!.count)
        assertFalse((b.mViewBinding.recyclerView.adapter as LanguageAdapter).items.any { it.selected })
    }
}
