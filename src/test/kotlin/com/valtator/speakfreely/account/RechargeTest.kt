/*
 * Drives the recharge screen and its details screen through Robolectric and checks what the user
 * sees. The Google Play test first waits for the goods list and the balance to load. It then
 * selects a product, plays two consume answers into GooglePayUtil and checks that only the token
 * StubServers marks as paid raises the balance. The details test opens RechargeDetailActivity from
 * the toolbar's right icon and checks the order of the list. It then checks the empty state by
 * posting an empty bean straight into the view model's event.
 */
package com.valtator.speakfreely.account

import com.valtator.speakfreely.TestSupport.toast
import com.valtator.speakfreely.TestSupport.str
import android.view.View
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.valtator.speakfreely.R
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.idleUntil
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.stub.StubServers
import com.valtator.speakfreely.ui.RechargeActivity
import com.valtator.speakfreely.ui.RechargeDetailActivity
import com.valtator.speakfreely.ui.adapter.GoodsAdapter
import com.valtator.speakfreely.ui.adapter.RechargeDetailAdapter
import com.valtator.speakfreely.ui.bean.RechargeDetailBean
import com.valtator.speakfreely.util.GooglePayUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class RechargeTest {
    @After fun after() = TestSupport.tearDown()

    /**
     * Starts the app before opening the activity, so each test begins from the same launched state
     * and returns the created RechargeActivity.
     */
    private fun openRecharge(): RechargeActivity {
        TestSupport.startApp()
        return TestSupport.open(RechargeActivity::class.java).get()
    }

    /**
     * Builds a Play Purchase from raw JSON so the test can choose the purchaseToken. The orderId
     * is derived from the token, so each token gives a distinct order.
     */
    private fun purchase(token: String) =
        Purchase("""{"orderId":"GPA.$token","productId":"sp_google10002","purchaseState":1,"purchaseToken":"$token"}""", "sig")

    @Test fun googlePlayPurchaseIsCreditedOnlyWhenPaid() {
        val b = openRecharge().mViewBinding
        // On this setup only the Google Play row is shown, with Alipay and WeChat gone, and its
        // checkbox starts checked.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), listOf(b.rlGoogle, b.rlAlipay, b.rlWechat).map { it.visibility })
        assertTrue(b.checkboxGoogle.isChecked)
        assertEquals(str(R.string.str_my_account, PenStandIn.ADDRESS), b.tvMac.text.toString())
        val goods = b.recyclerView.adapter as GoodsAdapter
        // Clicking position 1 needs a bound view holder, so the wait also covers the list being
        // laid out, not just the three goods and the balance being loaded.
        idleUntil { goods.items.size == 3 && b.tvAccountBalance.text.isNotEmpty() && b.recyclerView.findViewHolderForAdapterPosition(1) != null }
        assertEquals("$ 9.99 USD", b.tvPrice.text.toString())
        // Selecting the second product clears the default selection. The expected flags become
        // false, true, false and the price moves from 9.99 to 27.99.
        b.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf(false, true, false), goods.items.map { it.isSelect })
        assertEquals("$ 27.99 USD", b.tvPrice.text.toString())
        // The balance is read before buying, so the later check is relative to it and not to a
        // fixed figure.
        val before = BigDecimal(b.tvAccountBalance.text.toString())
        b.btnRecharge.performClick()

        // No store here: the test plays Play's consume answers; the backend credits only a paid token.
        val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()
        // Appending System.nanoTime() keeps the unpaid and paid tokens distinct from each other
        // and from tokens made by earlier calls.
        val unpaid = purchase("unpaid-" + System.nanoTime())
        GooglePayUtil.instance.onConsumeResponse(ok, unpaid.purchaseToken)
        idleUntil { toast() == "purchase not paid--code=400" }
        val paid = purchase("paid-" + System.nanoTime())
        // Marked paid at StubServers before the consume answer is played, so the backend finds it
        // paid when asked to credit it.
        StubServers.markPaid(paid.purchaseToken)
        GooglePayUtil.instance.onConsumeResponse(ok, paid.purchaseToken)
        // compareTo is used instead of equals because BigDecimal.equals also compares scale. For
        // example, 300 and 300.00 are not equal, though their compareTo result is 0.
        idleUntil { BigDecimal(b.tvAccountBalance.text.toString()).compareTo(before + BigDecimal(300)) == 0 }
    }

    @Test fun rechargeDetailsListThePensRechargesNewestFirst() {
        val a = openRecharge()
        a.mViewBinding.toolbar.imgRight.performClick()
        val d = TestSupport.open(RechargeDetailActivity::class.java, shadowOf(a).nextStartedActivity).get()
        val list = d.mViewBinding.recyclerView.adapter as RechargeDetailAdapter
        idleUntil { list.items.isNotEmpty() }
        assertEquals(str(R.string.str_recharge_detail), d.mViewBinding.toolbar.tvTitle.text.toString())
        // Only the last two rows are pinned, so extra rows ahead of them do not break the check.
        // The second assertion shows the whole list is sorted by createTime descending.
        assertEquals(listOf("P20231114002", "G20231114001"), list.items.map { it.orderId }.takeLast(2))
        assertEquals(list.items.map { it.createTime }.sortedDescending(), list.items.map { it.createTime })
        assertEquals(View.GONE, d.mViewBinding.tvEmpty.visibility)
        // an empty first page (a pen with no recharges) replaces the list and shows the empty view
        d.mViewModel!!.reChargeDetailEvent.value = RechargeDetailBean()
        // Posting an empty bean replaces the adapter's items instead of appending to them, so the
        // count drops to zero.
        assertEquals(0, list.items.size)
        assertEquals(View.VISIBLE, d.mViewBinding.tvEmpty.visibility)
    }
}
