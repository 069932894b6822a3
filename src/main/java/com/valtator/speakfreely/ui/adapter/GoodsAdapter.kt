/*
 * Renders the purchasable goods cards, showing each item's spuName and its USD price. A card is
 * styled as selected or unselected from the bean's isSelect flag. The adapter only reads that
 * flag, so code that changes the selection must update the beans and rebind the rows to refresh
 * the look.
 */
package com.valtator.speakfreely.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ui.bean.GoodsBean

class GoodsAdapter : BaseQuickAdapter<GoodsBean, QuickViewHolder>() {
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: GoodsBean?) {
        // A null item returns early, leaving the row's views as they were.
        item ?: return
        val bg = holder.getView<RelativeLayout>(R.id.rl_bg)
        val addPoints = holder.getView<TextView>(R.id.tv_recharge_points)
        val mPrice = holder.getView<TextView>(R.id.tv_price)

        addPoints.text = item.spuName
        // The price is built by string concatenation, so an amountUsd of 4.99 shows as "$4.99".
        mPrice.text = "$" + item.amountUsd
        // Both branches set the background and both text colours, so a recycled card never keeps
        // the selected styling from an earlier item.
        if (item.isSelect) {
            bg.setBackgroundResource(R.drawable.shape_recharge_selected)
            addPoints.setTextColor(context.getColor(R.color.white))
            mPrice.setTextColor(context.getColor(R.color.white))
        } else {
            bg.setBackgroundResource(R.drawable.shape_recharge)
            addPoints.setTextColor(context.getColor(com.valtator.core.R.color.main_text_color))
            mPrice.setTextColor(context.getColor(com.valtator.core.R.color.main_text_color))
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_goods, parent)
    }
}
