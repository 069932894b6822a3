/*
 * Two helpers: one reads the first clipboard item as text, the other groups language rows by
 * initial letter for an indexed list.
 */
package com.valtator.speakfreely.util

import android.content.ClipboardManager
import android.content.Context
import com.valtator.speakfreely.ui.bean.LanguageBean
import java.util.Locale

object AppUtils {
    /** 剪贴板中的文本 */
    fun getCopy(context: Context): String? {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        // Only item 0 is read. coerceToText also turns URI or intent items into text.
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }

    /** 按名称首字母（大写）分组 */
    fun getResult(list: ArrayList<LanguageBean>): Map<String, List<LanguageBean>> {
        // Empty names are dropped first so substring(0, 1) cannot throw. Sorting is
        // case-sensitive, so Chinese, deutsch, English give keys C, E, D. groupBy keeps that
        // first-seen order.
        return list.filter { it.content.isNotEmpty() }.sortedBy { it.content }
            .groupBy { it.content.substring(0, 1).uppercase(Locale.ROOT) }
    }
}
