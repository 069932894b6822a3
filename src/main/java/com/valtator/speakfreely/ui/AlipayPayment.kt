/*
 * Wraps an Alipay payment as a suspend function: it sends the bean's order string to the SDK and
 * maps the returned resultStatus to a toast. The activity's account is refreshed only on success.
 */
package com.valtator.speakfreely.ui

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.valtator.pensdk.util.EasyLog
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ui.bean.OrderInfoBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Runs the Alipay payment on the IO dispatcher and reports its result on the main thread.
class AlipayPayment(
    private val activity: RechargeActivity,
    private val bean: OrderInfoBean?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            val aliPay = PayTask(activity)
            // A null bean passes a null order string straight to the SDK.
            val result = aliPay.payV2(bean?.orderStr, true)
            withContext(Dispatchers.Main) {
                EasyLog.DEFAULT.e(result)
                // Status 9000 is treated as success and 6001 as cancellation. Any other value
                // shows the failure toast, with no refresh.
                if ((result["resultStatus"] as String) == "9000") {
                    ToastUtils.showShort(activity.resources.getString(R.string.str_pay_success))
                    activity.refreshAccount()
                } else if ((result["resultStatus"] as String) == "6001") {
                    ToastUtils.showShort(activity.resources.getString(R.string.str_cancel_pay))
                } else {
                    ToastUtils.showShort(activity.resources.getString(R.string.str_pay_fail))
                }
            }
        }
    }
}
