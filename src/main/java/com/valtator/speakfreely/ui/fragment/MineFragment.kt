/*
 * Shows the account screen for a connected pen: connection text, pen MAC, activation time and
 * points balance, plus links to the about screen, the store listing, localized instructions,
 * recharge, consumption details and tariff inquiry. What is shown follows PenOperation's
 * connection state: initView picks the connected or disconnected rendering once, and
 * operationListener re-renders on later state changes. While connected, initConnect runs an
 * authorization check through BaseAHUtil; only on success does it show the activation time and
 * request assets. Asset results arrive through the view model's userAssetsBeanEvent, observed in
 * initData, and onDestroy removes the listener that initData added.
 */
package com.valtator.speakfreely.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.valtator.core.base.WebviewActivity
import com.valtator.core.dialog.ConfirmDialogFragment
import com.valtator.core.utils.UIhelper
import com.valtator.core.view.PerfectClickListener
import com.valtator.nqcore.base.BaseFragment
import com.valtator.nqcore.bean.EventBusCarrier
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.ErrorType
import com.valtator.speakfreely.ble.OperationListener
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.databinding.FragmentMineBinding
import com.valtator.speakfreely.ui.AboutActivity
import com.valtator.speakfreely.ui.ConsumptionDetailsActivity
import com.valtator.speakfreely.ui.RechargeActivity
import com.valtator.speakfreely.ui.TariffInquiryActivity
import com.valtator.speakfreely.viewmodel.QueryAboutModelView

import java.math.BigDecimal
import java.util.Locale

import nq.com.ahlibrary.BaseAHUtil
import nq.com.ahlibrary.utils.AhUtil
import nq.com.ahlibrary.utils.AuthManager

import org.greenrobot.eventbus.EventBus

class MineFragment : BaseFragment<QueryAboutModelView, FragmentMineBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * The first rendering comes from the connection state at creation; later connects and
     * disconnects are handled by operationListener.
     */
    override fun initView(state: Bundle?) {
        if (PenOperation.instance.connectState == ConnectState.CONNECTED) {
            initConnect()
        } else {
            initDisConnect()
        }

        mViewBinding.clAbout.setOnClickListener {
            startActivity(AboutActivity::class.java)
        }

        // Opens this app's own store page through a market: URI; the catch keeps the click from
        // crashing the fragment when no installed app can handle that scheme.
        mViewBinding.clShare.setOnClickListener {
            try {
                val packageName = requireActivity().packageName
                val uri = Uri.parse("market://details?id=$packageName")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Resolved once, when the view is built: on API 24 and up it is the first entry of the
        // configuration's locale list, otherwise the JVM default.
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            Locale.getDefault()
        }
        mViewBinding.clUseTip.setOnClickListener {
            val title = getString(R.string.str_use_tip)
            val intent = Intent(requireActivity(), WebviewActivity::class.java)
            val language = locale.language
            // Only the language code is compared, so "zh" and "ja" get their own pages and any
            // other language, such as "fr" or "de", gets the English page.
            val url = when (language) {
                "zh" -> "https://help.speakfreely.example/SpeakFreelysrc/SpeakFreely-Instructions-zh.html"
                "ja" -> "https://help.speakfreely.example/SpeakFreelysrc/SpeakFreely-Instructions-ja.html"
                else -> "https://help.speakfreely.example/SpeakFreelysrc/SpeakFreely-Instructions-en.html"
            }
            intent.putExtra("webview_title", title)
            intent.putExtra("webview_url", url)
            startActivity(intent)
        }
        // Recharge, consumption details and tariff inquiry share the same guard: without a
        // connected pen a toast is shown and no screen is opened.
        mViewBinding.btnRecharge.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (PenOperation.instance.connectState != ConnectState.CONNECTED) {
                    UIhelper.showToastShort(R.string.str_mine_disconnect)
                } else {
                    startActivity(RechargeActivity::class.java, null)
                }
            }
        })

        mViewBinding.clConsumptionDetails.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (PenOperation.instance.connectState != ConnectState.CONNECTED) {
                    UIhelper.showToastShort(R.string.str_mine_disconnect)
                } else {
                    startActivity(ConsumptionDetailsActivity::class.java, null)
                }
            }
        })

        mViewBinding.clTariffInquiry.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (PenOperation.instance.connectState != ConnectState.CONNECTED) {
                    UIhelper.showToastShort(R.string.str_mine_disconnect)
                } else {
                    startActivity(TariffInquiryActivity::class.java, null)
                }
            }
        })
    }

    /**
     * The listener added here is removed only in onDestroy, so it is tied to the fragment's
     * lifetime rather than its view's.
     */
    override fun initData() {
        setRegEvent(true)
        PenOperation.instance.addOperationListener(operationListener)
        mViewModel!!.userAssetsBeanEvent.observe(this) {
            // Both amounts go through their string form into BigDecimal, so the sum uses decimal
            // arithmetic; amounts that print as 0.1 and 0.2 give "0.3", not a binary rounding
            // artifact.
            val b1 = BigDecimal(it.rechargeAmount.toString())
            val b2 = BigDecimal(it.giftAmount.toString())
            mViewBinding.tvPoints.text =
                String.format(getString(R.string.str_points), b1.add(b2).toString())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PenOperation.instance.removeOperationListener(operationListener)
    }

    private fun initConnect() {
        mViewBinding.tvConnectInfo.setText(R.string.str_mine_connect)
        mViewBinding.tvStatus.text =
            String.format(
                getString(R.string.str_status),
                PenOperation.instance.connectMac
            )

        // The identifier is the pen MAC prefixed with "android", so a MAC of AA:BB:CC:DD:EE:FF
        // gives androidAA:BB:CC:DD:EE:FF.
        val baseAHUtil = BaseAHUtil(requireContext())
        baseAHUtil.imei = "android" + PenOperation.instance.connectMac
        baseAHUtil.ieAndBleLocal(
            PenOperation.instance.connectMac,
            requireContext().packageName,
            object : AhUtil.AhGetListener {
                // The response text is not read; the outcome depends only on AuthManager's status
                // flag. View updates in the success branch go through runOnUiThread, since this
                // callback is not assumed to run on the main thread.
                override fun onResponse(response: String?) {
                    if (!AuthManager.getInstance().isbAuthStatus) {
                        // Not authorized: drop the pen and notify subscribers
                        PenOperation.instance.disconnect()
                        EventBus.getDefault().post(EventBusCarrier(105))
                    } else {
                        requireActivity().runOnUiThread {
                            mViewBinding.tvTime.text = String.format(
                                getString(R.string.str_time),
                                AuthManager.getInstance().activeTime
                            )
                            getUserAssets()
                        }
                    }
                }

                // Both callbacks are empty, so on failure the connection text and MAC stay as set
                // above, while the time and points keep their earlier values.
                override fun onFailure(msg: String?) {}

                override fun onShowMate(mate: String?) {}
            })
    }

    /**
     * Each field keeps its label format and shows "-" in place of a value.
     */
    private fun initDisConnect() {
        mViewBinding.tvConnectInfo.setText(R.string.str_mine_disconnect)
        mViewBinding.tvStatus.text = String.format(getString(R.string.str_status), "-")
        mViewBinding.tvTime.text = String.format(getString(R.string.str_time), "-")
        mViewBinding.tvPoints.text = String.format(getString(R.string.str_points), "-")
    }

    /**
     * Assets are requested again on every resume while connected, so the balance is fetched anew
     * after returning from another screen such as recharge.
     */
    override fun onResume() {
        super.onResume()
        if (PenOperation.instance.connectState == ConnectState.CONNECTED) {
            getUserAssets()
        }
    }

    private fun getUserAssets() {
        // The !! throws if the MAC is null, so this relies on PenOperation having a MAC whenever
        // callers see a connection or a successful authorization.
        mViewModel!!.getUserAssets(PenOperation.instance.connectMac!!)
    }

    private val operationListener: OperationListener = object : OperationListener {
        override fun onKeyEvent(state: Int) {
            super.onKeyEvent(state)
        }

        // Only CONNECTED and DISCONNECTED change the display; any other state keeps the current
        // text.
        override fun onConnectStatus(connectState: ConnectState) {
            super.onConnectStatus(connectState)
            when (connectState) {
                ConnectState.CONNECTED -> {
                    initConnect()
                }
                ConnectState.DISCONNECTED -> {
                    initDisConnect()
                }
                else -> {}
            }
        }

        override fun onReceiveException(errorType: ErrorType, error: Int, message: String) {
            super.onReceiveException(errorType, error, message)
            // Only error code 0xD3 resets the display to the disconnected form; other exceptions
            // leave it unchanged.
            if (error == 0xD3) {
                initDisConnect()
            }
        }
    }

    /**
     * Builds a dialog that cannot be cancelled by back or outside touch; cancel only dismisses it,
     * and confirm dismisses it and then applies the same connection guard as the recharge button
     * before opening RechargeActivity.
     */
    private fun rechargeTip() {
        val rechargeDialog =
            ConfirmDialogFragment.Builder().setLayout(R.layout.dialog_fragment_custom,
                requireContext()).setCancelable(false).build()
        val tvCancel: TextView = rechargeDialog.getItemView(R.id.tv_cancel) as TextView
        val tvSure: TextView = rechargeDialog.getItemView(R.id.tv_ok) as TextView
        val tvContent: TextView = rechargeDialog.getItemView(R.id.edit_text_content) as TextView
        tvSure.setText(R.string.str_recharge)
        tvContent.setText(R.string.str_low_recharge)
        tvCancel.setOnClickListener {
            rechargeDialog.dismiss()
        }
        tvSure.setOnClickListener {
            rechargeDialog.dismiss()
            if (PenOperation.instance.connectState != ConnectState.CONNECTED) {
                UIhelper.showToastShort(R.string.str_mine_disconnect)
            } else {
                startActivity(RechargeActivity::class.java, null)
            }
        }
        rechargeDialog.show(childFragmentManager, "rechargeDialog")
    }

    override fun onEvent(event: EventBusCarrier?) {
        super.onEvent(event)
        if (event != null) {
            when (event.eventType) {
            }
        }
    }
}
