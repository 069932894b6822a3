/*
 * Binds one row of a consumption history list from an AllConsumptionDetailBean.Data record, with
 * each row built from the item_consumption_detail layout. Each bind formats the record's creation
 * time as a date and writes the amount as a charge. It shows the expense time in seconds and
 * toggles a divider according to the row's position in the adapter's items.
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
import com.valtator.speakfreely.ui.bean.AllConsumptionDetailBean

class ConsumptionDetailAdapter :
    BaseQuickAdapter<AllConsumptionDetailBean.Data, QuickViewHolder>() {
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: AllConsumptionDetailBean.Data?
    ) {
        val date = holder.getView<TextView>(R.id.tv_date)
        val points = holder.getView<TextView>(R.id.tv_points)
        val time = holder.getView<TextView>(R.id.tv_time)
        val line = holder.getView<View>(R.id.line2)
        // The non-null assertion throws if the adapter ever binds a null item, so every row here
        // requires data.
        item!!

        date.text = TimeUtils.millis2String(item.createTime)
        // A zero amount is shown as "0.0" with no sign, while any other amount gets a leading
        // minus, so 5.0 becomes "-5.0".
        if (item.expenseAmount==0.0){
            points.text = item.expenseAmount.toString()
        }else{
            points.text = "-" + item.expenseAmount
        }
        time.text = item.expenseTime.toString() + "s"
        // The divider is visible only on the last row, so with three items only position 2 shows
        // line2.
        if (position == items.size -1){
            line.visibility = View.VISIBLE
        }else{
            line.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_consumption_detail, parent)
    }

}
