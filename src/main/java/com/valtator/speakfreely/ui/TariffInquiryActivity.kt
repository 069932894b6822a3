/*
 * Shows a tariff screen whose back button closes it and whose billing text comes from the view
 * model's billing event after getTariff is called.
 */
package com.valtator.speakfreely.ui

import android.os.Bundle
import com.valtator.nqcore.base.BaseActivity
import com.valtator.speakfreely.R
import com.valtator.speakfreely.databinding.ActivityTariffInquiryBinding
import com.valtator.speakfreely.viewmodel.QueryAboutModelView

class TariffInquiryActivity : BaseActivity<QueryAboutModelView, ActivityTariffInquiryBinding>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_tariff_inquiry
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewBinding.toolbar.ivBack.setOnClickListener {
            finish()
        }
        mViewBinding.toolbar.tvTitle.setText(R.string.str_tariff_title)
    }

    override fun initData() {
        // The observer is registered before getTariff is called; the !! throws if mViewModel is
        // null.
        mViewModel!!.billingEvent.observe(this) {
            // If the event value is null, the safe call yields null and toString() writes the text
            // "null".
            mViewBinding.tvBilling.setText(it?.transTariff.toString())
        }
        mViewModel!!.getTariff()
    }
}
