/*
 * Shows consumption details for the connected pen in a vertical list. initView sets up the toolbar
 * and adapter, and requests details only when a pen is connected. initData observes the view
 * model's result event and hands each delivered list to the adapter.
 */
package com.valtator.speakfreely.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtator.nqcore.base.BaseActivity
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.databinding.ActivityConsumptionDetailsBinding
import com.valtator.speakfreely.ui.adapter.ConsumptionTypeAdapter
import com.valtator.speakfreely.ui.bean.request.ConsumptionReqBean
import com.valtator.speakfreely.viewmodel.QueryAboutModelView

class ConsumptionDetailsActivity: BaseActivity<QueryAboutModelView, ActivityConsumptionDetailsBinding>() {

    /**
     * Assigned in initView and used by the observer in initData, so it must be set before any list
     * is delivered.
     */
    private lateinit var adapter: ConsumptionTypeAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_consumption_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewBinding.toolbar.ivBack.setOnClickListener {
            finish()
        }
        mViewBinding.toolbar.tvTitle.setText(R.string.str_consumption_details)
        adapter = ConsumptionTypeAdapter()
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mViewBinding.recyclerView.adapter = adapter

        // Without a connected pen no request is sent, so the list stays empty.
        if (PenOperation.instance.connectState == ConnectState.CONNECTED) {
            val reqbean = ConsumptionReqBean()
            // Assumes a MAC is set whenever the state is CONNECTED; a null value throws here.
            reqbean.mac = PenOperation.instance.connectMac!!
            mViewModel!!.getConsumptionDetail(reqbean)
        }
    }

    override fun initData() {
        mViewModel!!.consumptionDetailBeanEvent.observe(this){
            adapter.submitList(it)
        }
    }
}
