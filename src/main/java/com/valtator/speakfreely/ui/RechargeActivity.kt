/*
 * Drives a recharge screen for the connected pen's account. It loads payment codes, then the goods
 * list, lets the user pick one item, and starts either a Google purchase or an order for another
 * channel. Control runs through LiveData chains on RechargeViewModel: payCodeEvent triggers
 * getGoodsDetail, goodsBeansEvent fills the grid, placeOrderEvent triggers submitOrder, and
 * submitOrderEvent hands off to Alipay or the WeChat activity. Google purchases go through
 * GooglePayUtil's consume callback to googlePayNotify, whose event refreshes the balance. State
 * shared across these steps sits in selectGoods, payCodeBean, payMethod and tempMac, and requests
 * are keyed by PenOperation.instance.connectMac.
 */
package com.valtator.speakfreely.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.valtator.core.view.PerfectClickListener
import com.valtator.nqcore.base.BaseActivity
import com.valtator.pensdk.util.EasyLog
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.databinding.ActivityRechargeBinding
import com.valtator.speakfreely.ui.adapter.GoodsAdapter
import com.valtator.speakfreely.ui.bean.GoodsBean
import com.valtator.speakfreely.ui.bean.OrderInfoBean
import com.valtator.speakfreely.ui.bean.PayCodeBean
import com.valtator.speakfreely.ui.bean.UserAssetsBean
import com.valtator.speakfreely.ui.bean.request.GoogleNotifyReqBean
import com.valtator.speakfreely.ui.bean.request.SubmitOrderBean
import com.valtator.speakfreely.util.GooglePayUtil
import com.valtator.speakfreely.viewmodel.QueryAboutModelView
import com.valtator.speakfreely.viewmodel.RechargeViewModel
import com.valtator.speakfreely.wxapi.WXPayEntryActivity
import java.math.BigDecimal
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RechargeActivity : BaseActivity<RechargeViewModel, ActivityRechargeBinding>() {

    /**
     * Set from payCodeEvent; holds the channel codes that payMethod is compared with, and stays
     * null until getPayCode answers.
     */
    internal var payCodeBean: PayCodeBean? = null
    private lateinit var adapter: GoodsAdapter
    /**
     * The single goods item marked selected; the Google consume callback reads its productId, so
     * it must be set before a purchase finishes.
     */
    private var selectGoods: GoodsBean? = null
    /**
     * Channel code copied from payCodeBean in placeOrderEvent; submitOrderEvent compares it with
     * alipay_app and wx_app to pick the handoff.
     */
    private var payMethod = 0

    /**
     * Assigned in initData; the WeChat branch calls it through ?. so nothing launches before it is
     * registered.
     */
    private var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * 查询模块view model
     */
    private var queryAboutModelView: QueryAboutModelView? = null

    /**
     * 谷歌 购买 mac
     */
    private var tempMac = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge
    }

    /**
     * Only the Google row is shown and checked, so the recharge button proceeds only on the Google
     * path; setup ends by starting the chain with getPayCode.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mViewBinding.toolbar.ivBack.setOnClickListener { finish() }
        mViewBinding.toolbar.tvTitle.setText(R.string.str_recharge_title)
        mViewBinding.toolbar.imgRight.visibility = View.VISIBLE
        mViewBinding.toolbar.imgRight.setOnClickListener(NoOpClickListener())
        mViewBinding.checkboxAlipay.isChecked = true
        // Each listener flips the other box, so checking one clears the other and clearing one
        // checks the other; after any change exactly one of Alipay and WeChat is checked.
        mViewBinding.checkboxAlipay.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mViewBinding.checkboxWechat.isChecked = false
            } else {
                mViewBinding.checkboxWechat.isChecked = true
            }
        }
        mViewBinding.checkboxWechat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                mViewBinding.checkboxAlipay.isChecked = false
            } else {
                mViewBinding.checkboxAlipay.isChecked = true
            }
        }
        mViewBinding.btnRecharge.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                // Recharge needs a connected MAC, a selected item and the Google box checked;
                // otherwise the click does nothing.
                if (TextUtils.isEmpty(PenOperation.instance.connectMac)) {
                    return
                }
                if (selectGoods == null) return

                if(!mViewBinding.checkboxGoogle.isChecked) return

                // The MAC is saved now so the later consume callback reports the address that was
                // in use when the purchase began.
                tempMac = PenOperation.instance.connectMac!!
                GooglePayUtil.instance.querySkuDetails(listOf(selectGoods!!.productId))
            }
        })

        mViewBinding.tvMac.setText(
            String.format(
                getString(R.string.str_my_account),
                PenOperation.instance.connectMac
            )
        )

        adapter = GoodsAdapter()
        mViewBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        mViewBinding.recyclerView.adapter = adapter
        // Selection is rebuilt by id: only the item whose id matches the tapped one keeps
        // isSelect, then the price label and the whole list redraw.
        adapter.setOnItemClickListener { adapter, view, position ->
            selectGoods = adapter.items[position]
            for (item in adapter.items) run {
                item.isSelect = item.id == selectGoods!!.id
            }
            runOnUiThread {
                mViewBinding.tvPrice.setText("$ ${(adapter.items[position]).amountUsd} USD")
            }
            adapter.notifyDataSetChanged()

        }
        // This listener replaces the one set earlier on imgRight; the detail screen opens only
        // while the pen is connected.
        mViewBinding.toolbar.imgRight.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (PenOperation.instance.connectState != ConnectState.CONNECTED) {
                    ToastUtils.showShort(R.string.str_disconnect)
                    return
                }
                startActivity(RechargeDetailActivity::class.java)
            }
        })

        mViewBinding.rlGoogle.visibility = View.VISIBLE
        mViewBinding.rlAlipay.visibility = View.GONE
        mViewBinding.rlWechat.visibility = View.GONE

        mViewBinding.checkboxGoogle.isChecked = true

        mViewModel!!.getPayCode()
    }

    /**
     * Registers observers for each step of the payment chain, the result launcher and the Google
     * callback, then loads the balance once.
     */
    override fun initData() {
        setRegEvent(true)
        setScreenOn(true)
        // The order may be null; Alipay receives it as is and WeChat gets its orderStr under the
        // ChargeRespBean extra. Neither branch runs if payCodeBean is null or payMethod matches
        // neither code.
        mViewModel!!.submitOrderEvent.observe(this, { it: OrderInfoBean? ->
            if (payCodeBean != null && payMethod == payCodeBean!!.alipay_app) {
                GlobalScope.launch(block = AlipayPayment(this@RechargeActivity, it))
            } else if (payCodeBean != null && payMethod == payCodeBean!!.wx_app) {
                val intent = Intent(this, WXPayEntryActivity::class.java)
                intent.putExtra("ChargeRespBean", it?.orderStr)
                activityResultLauncher?.launch(intent)
            }
        })
        mViewModel!!.goodsBeansEvent.observe(this, {
            EasyLog.DEFAULT.e(it)
            // A null or empty list returns early, which also keeps the span count below from being
            // 0.
            if (it == null || it.size == 0) {
                return@observe
            }
            // The first item is preselected so selectGoods and the price label are filled before
            // any tap.
            it[0].isSelect = true
            selectGoods = it[0]
            runOnUiThread {
                mViewBinding.tvPrice.setText("$ ${selectGoods!!.amountUsd} USD")
            }
            // Columns follow the item count up to three: 5 items give 3 columns, 2 items give 2.
            if (it.size >= 3) {
                mViewBinding.recyclerView.layoutManager = GridLayoutManager(this, 3)
            } else {
                mViewBinding.recyclerView.layoutManager = GridLayoutManager(this, it.size)

            }
            adapter.submitList(it)

        })
        // Goods are requested only after the pay codes arrive, so payCodeBean is set before an
        // order reads it.
        mViewModel!!.payCodeEvent.observe(this, {
            payCodeBean = it
            EasyLog.DEFAULT.e(payCodeBean)
            mViewModel!!.getGoodsDetail()
        })
        mViewModel!!.placeOrderEvent.observe(this, {
            EasyLog.DEFAULT.e(it)
            if (TextUtils.isEmpty(PenOperation.instance.connectMac)) {
                return@observe
            }

            // Checks run in order and later ones overwrite payMethod, so WeChat wins over Alipay
            // and Alipay over Google when several boxes are checked.
            if(mViewBinding.checkboxGoogle.isChecked){
                payMethod = payCodeBean!!.google_app

            }
            if (mViewBinding.checkboxAlipay.isChecked) {
                payMethod = payCodeBean!!.alipay_app
            }
            if (mViewBinding.checkboxWechat.isChecked) {
                payMethod = payCodeBean!!.wx_app
            }
            mViewModel!!.submitOrder(
                SubmitOrderBean(
                    PenOperation.instance.connectMac!!,
                    payMethod,
                    it!!,
                    SubmitOrderBean.ChannelExtras("")
                )
            )
        })

        if (queryAboutModelView == null) {
            queryAboutModelView = ViewModelProvider(this).get(QueryAboutModelView::class.java)
        }

        // Balance is recharge plus gift amount, summed as BigDecimal from their string forms so
        // decimals add exactly: 10.5 and 2.25 show 12.75.
        queryAboutModelView!!.userAssetsBeanEvent.observe(this) { it: UserAssetsBean? ->


            mViewBinding.tvAccountBalance.setText(

                BigDecimal(it!!.rechargeAmount.toString()).add(BigDecimal(it.giftAmount.toString())).toString()
            )

        }
        // The WeChat activity reports through the result extra; a missing or non-OK result counts
        // as cancelled.
        activityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result == null || result.resultCode != Activity.RESULT_OK) {
                    ToastUtils.showShort(
                        resources.getString(R.string.str_cancel_pay)
                    )
                    return@registerForActivityResult
                }
                val intent = result.data
                // 0 shows success and reloads the balance, -2 shows cancel, -4 shows failure, and
                // any other value, including the default -1 for a missing extra, shows the unknown
                // error.
                when (intent!!.getIntExtra("result", -1)) {
                    0 -> {
                        EasyLog.DEFAULT.e(0)
                        ToastUtils.showShort(
                            resources.getString(R.string.str_pay_success)
                        )
                        refreshAccount()
                    }
                    -2 -> {
                        ToastUtils.showShort(
                            resources.getString(R.string.str_cancel_pay)
                        )
                    }
                    -4 -> {
                        ToastUtils.showShort(
                            resources.getString(R.string.str_pay_fail)
                        )
                    }
                    else -> {
                        ToastUtils.showShort(
                            resources.getString(R.string.str_unkonwn_error)
                        )
                    }
                }

            }
        // GooglePayUtil is a shared instance; init here pairs with unInit in onDestroy, and its
        // callback is replaced each time initData runs.
        GooglePayUtil.instance.init(this)
        GooglePayUtil.instance.mCallBack =
                object : GooglePayUtil.ConsumeCallBack {

                    // Called with the token of a consumed purchase; the server notify pairs it
                    // with tempMac and the selected product id.
                    override fun onConsumeResponse(purchaseToken: String) {
                        val googleBean = GoogleNotifyReqBean()
                        googleBean.mac = tempMac
                        googleBean.purchaseToken = purchaseToken
                        googleBean.productId = selectGoods!!.productId
                        mViewModel!!.googlePayNotify(googleBean)
                    }
        }
        mViewModel!!.googlePayNotifyEvent.observe(this) {
            refreshAccount()
        }
        refreshAccount()
    }

    override fun onDestroy() {
        super.onDestroy()
        GooglePayUtil.instance.unInit()
    }

    /**
     * Creates the assets view model only if initData has not; ViewModelProvider returns the same
     * instance for this activity either way.
     */
    override fun onResume() {
        super.onResume()
        if (queryAboutModelView == null) {
            queryAboutModelView = ViewModelProvider(this).get(QueryAboutModelView::class.java)
        }
    }

    /**
     * Skips the request when the pen is not connected, so the balance label keeps its last value.
     */
    fun refreshAccount(){
        if (PenOperation.instance.connectState == ConnectState.CONNECTED) {
            queryAboutModelView!!.getUserAssets(PenOperation.instance.connectMac!!)
        }

    }
}
