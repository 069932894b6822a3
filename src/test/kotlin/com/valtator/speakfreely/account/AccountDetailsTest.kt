package com.valtator.speakfreely.account

import com.valtator.speakfreely.TestSupport.toast
import com.valtator.speakfreely.TestSupport.str
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.valtator.speakfreely.R
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.idleUntil
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.stub.StubServers
import com.valtator.speakfreely.ui.AllConsumptionDetailsActivity
import com.valtator.speakfreely.ui.ConsumptionDetailsActivity
import com.valtator.speakfreely.ui.TariffInquiryActivity
import com.valtator.speakfreely.ui.adapter.ConsumptionDetailAdapter
import com.valtator.speakfreely.ui.adapter.ConsumptionTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountDetailsTest {
    @After fun after() = TestSupport.tearDown()

    private fun pull(d: AllConsumptionDetailsActivity) {
        // autoRefresh only starts the refresh. Idling the paused looper for 2 s of its clock runs
        // the delayed steps and the request.
        d.mViewBinding.refreshLayout.autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test fun tariffInquiryShowsTheTranslationTariff() {
        StubServers.start()
        val t = TestSupport.open(TariffInquiryActivity::class.java).get()
        assertEquals(str(R.string.str_tariff_title), t.mViewBinding.toolbar.tvTitle.text.toString())
        // The page fills in after the stub answers, so the test waits for the tariff text instead
        // of reading it at once.
        idleUntil { t.mViewBinding.tvBilling.text.toString() == "0.2" }
    }

    @Test fun consumptionByTypeOpensThatTypesDetails() {
        TestSupport.startApp()
        val c = TestSupport.open(ConsumptionDetailsActivity::class.java).get()
        val types = c.mViewBinding.recyclerView.adapter as ConsumptionTypeAdapter
        // findViewHolderForAdapterPosition is null until the row is laid out, so the test waits
        // for both the data and the layout.
        idleUntil { types.items.size == 3 && c.mViewBinding.recyclerView.findViewHolderForAdapterPosition(1) != null }
        val row = c.mViewBinding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        fun text(id: Int) = row.findViewById<TextView>(id)!!.text.toString()
        // Position 1 is the video type from the stub: 1.5 points and three minutes.
        assertEquals(listOf(str(R.string.str_tariff_video), "1.5", "00:03:00"), listOf(text(R.id.tv_type), text(R.id.tv_points), text(R.id.tv_time)))
        row.findViewById<View>(R.id.tv_details)!!.performClick()
        // The click only queues the intent. Opening the activity with it carries the chosen type
        // to the details page.
        val d = TestSupport.open(AllConsumptionDetailsActivity::class.java, shadowOf(c).nextStartedActivity).get()
        val list = d.mViewBinding.recyclerView.adapter as ConsumptionDetailAdapter
        idleUntil { list.items.isNotEmpty() }
        assertEquals(str(R.string.str_tariff_video), d.mViewBinding.toolbar.tvTitle.text.toString())
        // Only records of the clicked type reach the list.
        assertEquals(listOf(1.5), list.items.map { it.expenseAmount })
    }

    @Test fun detailsPageRefreshShowEmptyAndNeedThePen() {
        TestSupport.startApp()
        val d = TestSupport.open(AllConsumptionDetailsActivity::class.java).get()
        val r = d.mViewBinding.refreshLayout
        val list = d.mViewBinding.recyclerView.adapter as ConsumptionDetailAdapter
        idleUntil { list.items.isNotEmpty() }
        // Three records, newest createTime first.
        assertEquals(listOf(1700001800000, 1700000600000, 1700000000000), list.items.map { it.createTime })
        // hasNext false: load more stops at this page; a refresh loads page 1 again in place of the list.
        assertFalse(r.autoLoadMore())
        pull(d)
        idleUntil { !r.isRefreshing }
        assertEquals(3, list.items.size)
        // A refresh reloads page 1; it never advances the page number.
        assertEquals(1, d.pageNum)
        assertFalse(r.autoLoadMore())
        assertEquals(View.GONE, d.mViewBinding.tvEmpty.visibility)

        // The stub has no records for type 4: the empty view shows and the list is hidden.
        val empty = TestSupport.open(AllConsumptionDetailsActivity::class.java,
            Intent(TestSupport.app, AllConsumptionDetailsActivity::class.java).putExtra("type", 4)).get()
        idleUntil { empty.mViewBinding.tvEmpty.visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.mViewBinding.refreshLayout.visibility)
        pull(empty)
        idleUntil { !empty.mViewBinding.refreshLayout.isRefreshing }

        // From here the pen is disconnected, so a pull must not load data.
        PenOperation.instance.disconnect()
        idleUntil { PenOperation.instance.connectState == ConnectState.DISCONNECTED }
        // Resetting first means a toast from earlier steps cannot satisfy the check below.
        ShadowToast.reset()
        // The toast is expected right after the pull, before any wait, and the refresh must still
        // end.
        pull(d)
        assertEquals(str(R.string.str_disconnect), toast())
        idleUntil { !r.isRefreshing }
    }
}
