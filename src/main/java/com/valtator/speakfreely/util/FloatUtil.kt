/*
 * Builds the translation floating window through EasyFloat and binds its two check boxes and its
 * display-mode button to shared preferences. An EventBus event is posted after each saved change
 * so subscribers can reread the setting. show() only returns the builder; the caller must still
 * call show() on it. Binding the controls is deferred until after that. dismiss() removes the
 * window by the same tag.
 */
package com.valtator.speakfreely.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.blankj.utilcode.util.SPUtils
import com.lzf.easyfloat.EasyFloat
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.valtator.nqcore.bean.EventBusCarrier
import com.valtator.speakfreely.R
import com.valtator.speakfreely.constant.AppConstant
import org.greenrobot.eventbus.EventBus

/**
 * 翻译悬浮窗
 */
object FloatUtil {
    /**
     * One tag ties show, the float view lookup and dismiss to the same window.
     */
    private const val TAG = "main_float"

    fun show(activity: Activity): EasyFloat.Builder {
        // 调用方随后 show()（窗口可能排在 decorView 队列中添加），排在其后再绑定开关
        val decor = activity.window.decorView
        // If no float view with this tag exists once both posts have run, nothing is bound and the
        // controls keep their layout defaults.
        Handler(Looper.getMainLooper()).post { decor.post { EasyFloat.getFloatView(TAG)?.let { initSwitch(it) } } }
        return EasyFloat.with(activity).setLayout(R.layout.float_view).setTag(TAG)
    }

    fun dismiss() {
        EasyFloat.dismiss(TAG)
    }

    // 悬浮窗上的开关与首页同步：保存后发事件 TransChange/TtsChange/ShowChange
    private fun initSwitch(view: View) {
        val sp = SPUtils.getInstance()
        // ?.run skips any control missing from the layout.
        view.findViewById<CheckBox>(R.id.checkbox_trans)?.run {
            // isChecked is set before the listener is attached, so loading the stored value posts
            // no event. Translation defaults to on; playback and display mode default to off.
            isChecked = sp.getBoolean("switch_trans", true)
            setOnCheckedChangeListener { _, checked ->
                sp.put("switch_trans", checked)
                EventBus.getDefault().post(EventBusCarrier(AppConstant.TransChange))
            }
        }
        view.findViewById<CheckBox>(R.id.checkbox_play)?.run {
            isChecked = sp.getBoolean("switch_tts", false)
            setOnCheckedChangeListener { _, checked ->
                sp.put("switch_tts", checked)
                EventBus.getDefault().post(EventBusCarrier(AppConstant.TtsChange))
            }
        }
        view.findViewById<QMUIRoundButton>(R.id.btn_show_way)?.run {
            // showText reads the stored flag on every call, so the label follows the value the
            // click handler has just written.
            val showText = { setText(if (sp.getBoolean("switch_show", false)) R.string.str_trans_text else R.string.str_text) }
            showText()
            setOnClickListener {
                // The flag is read, inverted and written before the label and the event, so both
                // see the new value.
                sp.put("switch_show", !sp.getBoolean("switch_show", false))
                showText()
                EventBus.getDefault().post(EventBusCarrier(AppConstant.ShowChange))
            }
        }
    }
}
