/*
 * Checks the payment paths of the recharge screen. Alipay is reached through the view model's
 * order events. WeChat is driven by launching WXPayEntryActivity through the activity's own result
 * launcher and feeding results back. Each path ends with a toast, read through TestSupport.toast()
 * after ShadowToast.reset() clears any earlier one.
 */
package com.valtator.speakfreely.library

import com.valtator.speakfreely.TestSupport.toast
import com.valtator.speakfreely.TestSupport.str
import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.valtator.speakfreely.R
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.idleUntil
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.ui.RechargeActivity
import com.valtator.speakfreely.ui.bean.request.PlaceOrderBean
import com.valtator.speakfreely.wxapi.WXPayEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderPaymentTest {
    @After fun after() = TestSupport.tearDown()


    /**
     * Returns only once the goods list holds its three items, so later steps do not race the
     * initial load.
     */
    private fun openRecharge(): RechargeActivity {
        TestSupport.startApp()
        val a = TestSupport.open(RechargeActivity::class.java).get()
        idleUntil { a.mViewBinding.recyclerView.adapter!!.itemCount == 3 }
        return a
    }

    // placeAnOrder → order created and submitted at the stand-in → Alipay PayTask (no Alipay here: status 5000) → fail toast.
    @Test fun orderPaidThroughAlipay() {
        val a = openRecharge()
        val vm = a.mViewModel!!
        ShadowToast.reset()
        // Once submitOrderEvent is set, placeOrderEvent must already hold the order id, which the
        // order string has to contain.
        vm.placeAnOrder(PlaceOrderBean(PenStandIn.ADDRESS, 2))
        idleUntil { vm.submitOrderEvent.value != null }
        val id = vm.placeOrderEvent.value!!
        val order = vm.submitOrderEvent.value!!.orderStr
        // For quantity 2, the signed order string must carry this order id followed directly by
        // total_amount=198.
        assertTrue(order, order.contains("out_trade_no=$id&total_amount=198"))
        idleUntil { toast() != null }
        assertEquals(str(R.string.str_pay_fail), toast())
    }

    // WeChat (stand-in pay switches make the branch unreachable): WXPayEntryActivity gives -4 without WeChat; each result's toast.
    @Test fun wechatResults() {
        val a = openRecharge()
        // Takes the activity's private launcher by reflection, so results come back through the
        // same callback the screen uses for its real WeChat flow.
        @Suppress("UNCHECKED_CAST")
        val launcher = RechargeActivity::class.java.getDeclaredField("activityResultLauncher")
            .apply { isAccessible = true }.get(a) as ActivityResultLauncher<Intent>
        val wx = """{"appid":"wx-stand-in","partnerId":"stand-in","prepayId":"prepay1","packageValue":"Sign=WXPay","noncestr":"1","timestamp":"1","sign":"0"}"""
        // Each round launches the payment activity, takes the intent Robolectric recorded, and
        // asks result for a code and data. It then delivers them back and waits for the resulting
        // toast.
        fun pay(result: (Intent) -> Pair<Int, Intent?>) {
            ShadowToast.reset()
            launcher.launch(Intent(a, WXPayEntryActivity::class.java).putExtra("ChargeRespBean", wx))
            val sent = shadowOf(a).nextStartedActivityForResult.intent
            val (code, data) = result(sent)
            shadowOf(a).receiveResult(sent, code, data)
            idleUntil { toast() != null }
        }
        pay { sent ->
            val w = TestSupport.open(WXPayEntryActivity::class.java, sent).get()
            // Without WeChat installed, the activity finishes at once with result -4. That real
            // result is returned to RechargeActivity, which shows the fail toast.
            assertTrue(w.isFinishing)
            assertEquals(-4, shadowOf(w).resultIntent.getIntExtra("result", 0))
            shadowOf(w).resultCode to shadowOf(w).resultIntent
        }
        assertEquals(str(R.string.str_pay_fail), toast())
        // Codes 0, -2 and 7 returned with RESULT_OK map to the success, cancel and unknown-error
        // toasts.
        for ((code, text) in listOf(0 to R.string.str_pay_success, -2 to R.string.str_cancel_pay, 7 to R.string.str_unkonwn_error)) {
            pay { Activity.RESULT_OK to Intent().putExtra("result", code) }
            assertEquals(str(text), toast())
        }
        // RESULT_CANCELED with no data is shown as a cancelled payment, the same as code -2.
        pay { Activity.RESULT_CANCELED to null }
        assertEquals(str(R.string.str_cancel_pay), toast())
    }
}
