/*
 * Fills language list rows from CWYBean items. Each row hides the rl_header part and shows the
 * rl_content part with the item name. The text color marks the selection: main_color when
 * isSelected is true, main_text_color otherwise. Rows come from item_language.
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
import com.valtator.speakfreely.ui.bean.CWYBean

class CWYLanguageAdapter :
    BaseQuickAdapter<CWYBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CWYBean?) {
        // A null item leaves the row as the recycled view had it.
        item ?: return
        val topRL = holder.getView<RelativeLayout>(R.id.rl_header)
        val contentRL = holder.getView<RelativeLayout>(R.id.rl_content)
        // Both visibilities are set on every bind because the view may be a recycled row.
        topRL.visibility = View.GONE
        contentRL.visibility = View.VISIBLE
        val contentTV = holder.getView<TextView>(R.id.tv_name)
        contentTV.text = item.name
        if (item.isSelected){
            contentTV.setTextColor(context.getColor(R.color.main_color))
        }else{
            contentTV.setTextColor(context.getColor(com.valtator.core.R.color.main_text_color))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_language, parent)
    }
}
