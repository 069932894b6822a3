/*
 * Binds a flat list of LanguageBean rows where type 0 marks a section header and any other type
 * marks a language entry. Both kinds come from one item layout, which shows one half and hides the
 * other. getLetterPosition lets a caller jump from a letter to the matching header row.
 */
package com.valtator.speakfreely.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ui.bean.LanguageBean

class LanguageSearchAdapter : BaseQuickAdapter<LanguageBean, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: LanguageBean?) {
        if (item == null) return
        val headerRL: RelativeLayout = holder.getView(R.id.rl_header)
        val contentRL: RelativeLayout = holder.getView(R.id.rl_content)
        // Both halves are set on every bind because a recycled view keeps whatever visibility its
        // previous row left behind.
        if (item.type == 0) {
            headerRL.visibility = View.VISIBLE
            contentRL.visibility = View.GONE
            val headTV: TextView = holder.getView(R.id.tv_header)
            headTV.text = item.content
        } else {
            headerRL.visibility = View.GONE
            contentRL.visibility = View.VISIBLE
            val contentTV: TextView = holder.getView(R.id.tv_name)
            contentTV.text = item.content
            if (item.selected) {
                contentTV.setTextColor(context.getColor(R.color.main_color))
            } else {
                contentTV.setTextColor(context.getColor(com.valtator.core.R.color.main_text_color))
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_language, parent)
    }

    /**
     * Scans in order and returns the index of the first header whose text equals letter, or -1 if
     * none does; with rows [header A, Arabic, header B], letter B gives 2.
     */
    fun getLetterPosition(letter: String): Int {
        val count = itemCount
        for (i in 0 until count) {
            if (items[i].type == 0 && items[i].content.equals(letter)) {
                return i
            }
        }
        return -1
    }
}
