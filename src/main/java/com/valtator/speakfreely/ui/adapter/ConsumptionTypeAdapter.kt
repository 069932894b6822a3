/*
 * Binds one summary row per consumption type, showing the paid amount, a preformatted time string
 * and a tariff label. The label is chosen by matching the item's expenseType code against the
 * SPEECH, VIDEO and PHONE DetailType codes. Tapping the row's details text starts
 * AllConsumptionDetailsActivity and passes that same code so the next screen knows which type was
 * picked.
 */
package com.valtator.speakfreely.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.valtator.core.view.PerfectClickListener
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ui.AllConsumptionDetailsActivity
import com.valtator.speakfreely.ui.bean.ConsumptionDetailBean
import com.valtator.speakfreely.ui.bean.DetailType

class ConsumptionTypeAdapter :
    BaseQuickAdapter<ConsumptionDetailBean, QuickViewHolder>() {
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: ConsumptionDetailBean?
    ) {
        val time = holder.getView<TextView>(R.id.tv_time)
        val points = holder.getView<TextView>(R.id.tv_points)
        val type = holder.getView<TextView>(R.id.tv_type)
        val details = holder.getView<TextView>(R.id.tv_details)
        item!!

        points.text = item.paymentAmount.toString()
        time.text = item.expenseTimeStr
        // When expenseType matches none of the three codes, no branch runs and the type label is
        // left unchanged by this bind.
        when (item.expenseType) {
            DetailType.SPEECH.code -> {
                type.setText(R.string.str_tariff_speech)
            }
            DetailType.VIDEO.code -> {
                type.setText(R.string.str_tariff_video)
            }
            DetailType.PHONE.code -> {
                type.setText(R.string.str_tariff_phone)
            }
        }

        // The listener is set anew on every bind, so a recycled view opens the details for the
        // item it now shows rather than a previous one.
        details.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View?) {
                val intent = Intent(context,AllConsumptionDetailsActivity::class.java)
                // The extra key "type" carries the raw expenseType code that the when block above
                // matched against.
                intent.putExtra("type",item.expenseType)
                context.startActivity(intent)
            }
        })

    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_consumption_type, parent)
    }
}
