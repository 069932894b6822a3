/*
 * Shows recharge history rows from RechargeDetailBean.Data, one item layout per record. Each row
 * shows the record kind, the order id, a formatted time and a plus-prefixed amount.
 */
package com.valtator.speakfreely.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ui.bean.RechargeDetailBean

class RechargeDetailAdapter :
    BaseQuickAdapter<RechargeDetailBean.Data, QuickViewHolder>() {


    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: RechargeDetailBean.Data?
    ) {
        val tvType: TextView = holder.getView(R.id.tv_type)
        val tvOrderNum: TextView = holder.getView(R.id.tv_order_num)
        val tvTime: TextView = holder.getView(R.id.tv_order_time)
        val tvCount: TextView = holder.getView(R.id.tv_count)
        val line: View = holder.getView(R.id.line)
        val size = items.size
        // Only the final item hides its divider; with three items, position 2 gets INVISIBLE,
        // which keeps the divider's space.
        if (position == size - 1) {
            line.visibility = View.INVISIBLE
        } else {
            line.visibility = View.VISIBLE
        }
        // detailType 1 selects the first label; any other value, including a null item, falls
        // through to the second.
        if (item?.detailType == 1) {
            tvType.setText(R.string.srt_recharge_type1)
        } else {
            tvType.setText(R.string.srt_recharge_type2)
        }
        tvOrderNum.text = item?.orderId ?: ""
        // millis2String reads createTime as epoch milliseconds and formats it with the library's
        // default pattern.
        tvTime.text = TimeUtils.millis2String(item!!.createTime)
        tvCount.text = "+" + item.paymentAmount
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_recharge_detail, parent)
    }
}
