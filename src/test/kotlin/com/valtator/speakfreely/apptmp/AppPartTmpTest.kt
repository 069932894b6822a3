package com.valtator.speakfreely.apptmp

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.valtator.nqcore.bean.EventBusCarrier
import com.valtator.speakfreely.R
import com.valtator.speakfreely.SpeakFreelyApplication
import com.valtator.speakfreely.db.AppDbManager
import com.valtator.speakfreely.ui.CWYLanguageActivity
import com.valtator.speakfreely.ui.LanguageActivity
import com.valtator.speakfreely.ui.adapter.CWYLanguageAdapter
import com.valtator.speakfreely.ui.adapter.LanguageAdapter
import com.valtator.speakfreely.ui.bean.MainLayoutBean
import com.valtator.speakfreely.util.AppUtils
import com.valtator.speakfreely.util.FloatUtil
import com.lzf.easyfloat.EasyFloat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class AppPartTmpTest {
    val events = ArrayList<Int>()
    @Subscribe fun on(e: EventBusCarrier) { events.add(e.eventType) }

    @Before fun reg() { EventBus.getDefault().register(this) }
    @After fun unreg() { EventBus.getDefault().unregister(this) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun application() {
        assertTrue(ApplicationProvider.getApplicationContext<Context>() is SpeakFreelyApplication)
        assertEquals(3, MainLayoutBean.getTitles().size)
    }

    @Test fun languageScreen() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), LanguageActivity::class.java)
            .putExtra("isLeft", true).putExtra("isDialogue", false)
        val c = Robolectric.buildActivity(LanguageActivity::class.java, intent).setup()
        val a = c.get(); idle()
        val b = a.mViewBinding
        assertEquals("#", b.sideView.letters[0]); assertEquals(27, b.sideView.letters.size)
        val adapter = b.recyclerView.adapter as LanguageAdapter
        val items = adapter.items
        println("items=" + items.map { it.type.toString() + ":" + it.content + ":" + it.code + ":" + it.selected })
        assertEquals("#", items[0].content)
        // default common languages for left: 11 saved
        assertEquals(11, AppDbManager.getSIntance().loadAllCustomLang(true, false).size)
        assertTrue(items.any { it.type == 0 && it.content == "E" })
        val e = adapter.getLetterPosition("E")
        assertEquals("English (Australia)", items[e + 1].content)
        assertTrue(items.filter { it.code == 36 }.all { it.selected })
        // side bar touch: letter callback scrolls
        b.sideView.layout(0, 0, 24, 540)
        b.sideView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 540f * 5.5f / 27, 0))
        b.sideView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 540f * 5.5f / 27, 0))
        // search
        b.searchCustom.text.setText("Chinese"); idle()
        assertEquals(View.VISIBLE, b.searchRecyclerView.visibility)
        val s = (b.searchRecyclerView.adapter as LanguageAdapter).items
        assertEquals(listOf("Chinese (Simplified)", "Chinese (Hong Kong)", "Chinese (Taiwan)").sorted(), s.map { it.content }.sorted())
        b.searchCustom.findViewById<View>(R.id.img_close).performClick(); idle()
        assertEquals("", b.searchCustom.text.text.toString())
        assertEquals(View.GONE, b.searchRecyclerView.visibility)
        // choose Japanese (22)
        b.recyclerView.layoutManager!!.let { }
        val pos = items.indexOfFirst { it.type == 1 && it.code == 22 && it !in items.subList(0, 12) }
        adapter.items[pos].let { }
        b.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        b.recyclerView.layout(0, 0, 480, 800)
        (b.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos, 0)
        b.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        b.recyclerView.layout(0, 0, 480, 800)
        val vh = b.recyclerView.findViewHolderForAdapterPosition(pos)!!
        assertEquals("Japanese", vh.itemView.findViewById<TextView>(R.id.tv_name).text.toString())
        vh.itemView.performClick(); idle()
        assertEquals(22, SPUtils.getInstance().getInt("left_lang", 36))
        assertTrue(events.contains(104))
        assertTrue(a.isFinishing)
        assertEquals(2L, AppDbManager.getSIntance().loadCustomLang(true, 22, false)!!.count)
    }

    @Test fun cwyScreen() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), CWYLanguageActivity::class.java)
            .putExtra("isLeft", false).putExtra("isDialogue", true)
        val a = Robolectric.buildActivity(CWYLanguageActivity::class.java, intent).setup().get(); idle()
        val adapter = a.mViewBinding.recyclerView.adapter as CWYLanguageAdapter
        assertEquals(listOf("Tibetan", "English"), adapter.items.map { it.name })
        assertTrue(adapter.items[0].selected)
        a.mViewBinding.btnLeft.isChecked = true; idle()
        assertEquals(listOf("Tibetan"), adapter.items.map { it.name })
        a.mViewBinding.btnRight.isChecked = true
        val rv = a.mViewBinding.recyclerView
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY)); rv.layout(0, 0, 480, 800)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick(); idle()
        assertEquals(9, SPUtils.getInstance().getInt("right_lang_dialogue", 888))
        assertTrue(events.contains(108))
    }

    @Test fun floatWindow() {
        SPUtils.getInstance().put("switch_trans", false)
        SPUtils.getInstance().put("switch_show", true)
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        var created = false
        FloatUtil.show(a).registerCallback { createResult { ok, _, _ -> created = ok }; dismiss { } }.show()
        idle()
        assertTrue(created)
        val v = EasyFloat.getFloatView("main_float")!!
        val trans = v.findViewById<CheckBox>(R.id.checkbox_trans)
        assertFalse(trans.isChecked)
        assertFalse(v.findViewById<CheckBox>(R.id.checkbox_play).isChecked)
        val btn = v.findViewById<QMUIRoundButton>(R.id.btn_show_way)
        assertEquals(a.getString(R.string.str_trans_text), btn.text.toString())
        trans.performClick()
        assertTrue(SPUtils.getInstance().getBoolean("switch_trans", false)); assertTrue(events.contains(102))
        v.findViewById<CheckBox>(R.id.checkbox_play).performClick()
        assertTrue(SPUtils.getInstance().getBoolean("switch_tts", false)); assertTrue(events.contains(101))
        btn.performClick()
        assertFalse(SPUtils.getInstance().getBoolean("switch_show", true)); assertTrue(events.contains(103))
        assertEquals(a.getString(R.string.str_text), btn.text.toString())
        FloatUtil.dismiss()
        assertNull(EasyFloat.getFloatView("main_float"))
    }

    @Test fun floatDuringCreate() {
        // show during onCreate (window not attached yet)
        val c = Robolectric.buildActivity(Activity::class.java).create()
        FloatUtil.show(c.get()).registerCallback { }.show()
        c.start().resume().visible(); idle()
        val v = EasyFloat.getFloatView("main_float")!!
        v.findViewById<CheckBox>(R.id.checkbox_trans).performClick()
        assertTrue(events.contains(102))
    }

    @Test fun clipboard() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        assertNull(AppUtils.getCopy(ctx))
        (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(null, "hello"))
        assertEquals("hello", AppUtils.getCopy(ctx))
    }
}
