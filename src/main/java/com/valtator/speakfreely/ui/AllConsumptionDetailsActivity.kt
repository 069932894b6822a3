/*
 * Shows a paged list of consumption records for one detail type, fetched through
 * QueryAboutModelView while a pen is connected. Pull-to-refresh resets pageNum to 1, and load-more
 * keeps the current pageNum. Both go through getList, which sends the request, and the observer
 * set up in initData applies the reply. pageNum is shared state: the observer moves it forward
 * only after a non-empty page that reports hasNext, so the next load-more asks for the following
 * page. After each reply the observer shows either the list or tvEmpty, depending on whether the
 * adapter holds any items.
 */
package com.valtator.speakfreely.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtator.core.utils.UIhelper
import com.valtator.nqcore.base.BaseActivity
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.databinding.ActivityAllConsumptionDetailsBinding
import com.valtator.speakfreely.ui.adapter.ConsumptionDetailAdapter
import com.valtator.speakfreely.ui.bean.DetailType
import com.valtator.speakfreely.ui.bean.request.ConsumptionReqBean
import com.valtator.speakfreely.viewmodel.QueryAboutModelView

/**
 * 所有消费明细界面
 */
class AllConsumptionDetailsActivity :
    BaseActivity<QueryAboutModelView, ActivityAllConsumptionDetailsBinding>() {

    private lateinit var adapter: ConsumptionDetailAdapter
    /**
     * Detail type code taken from the "type" extra in initView; it picks the toolbar title and is
     * sent with every request.
     */
    private var type: Int = DetailType.SPEECH.code
    /**
     * Next page to request, starting at 1. Example: with pageSize 20, if page 1 reports hasNext
     * true this becomes 2, so the next load-more sends pageNo 2.
     */
    var pageNum: Int = 1
    private val pageSize: Int = 20

    override fun getLayoutId(): Int {
        return R.layout.activity_all_consumption_details
    }

    /**
     * 控件初始化
     */
    override fun initView(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", type)
        mViewBinding.toolbar.ivBack.setOnClickListener {
            finish()
        }
        // A type that matches none of the three codes leaves the toolbar title unchanged.
        if (type == DetailType.SPEECH.code) {
            mViewBinding.toolbar.tvTitle.setText(R.string.str_tariff_speech)
        } else if (type == DetailType.VIDEO.code) {
            mViewBinding.toolbar.tvTitle.setText(R.string.str_tariff_video)
        } else if (type == DetailType.PHONE.code) {
            mViewBinding.toolbar.tvTitle.setText(R.string.str_tariff_phone)
        }
        mViewBinding.refreshLayout.setOnRefreshListener { refreshLayout ->
            pageNum = 1
            getList()
        }
        mViewBinding.refreshLayout.setOnLoadMoreListener {
            getList()
        }
        adapter = ConsumptionDetailAdapter()
        adapter.isStateViewEnable = false
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mViewBinding.recyclerView.adapter = adapter
        getList()
    }

    override fun initData() {
        mViewModel!!.allConsumptionDetailBeanEvent.observe(this) {
            // A null reply, a null list or an empty list falls to the branches below. On page 1
            // the shown list is cleared; on later pages paging is marked as finished.
            if (it?.list != null && it.list!!.size > 0) {
                if (pageNum == 1) {
                    adapter.submitList(it.list)
                    mViewBinding.refreshLayout.finishRefresh()
                } else {
                    mViewBinding.refreshLayout.finishLoadMore()
                    adapter.addAll(it.list!!.toList())
                    adapter.notifyDataSetChanged()
                }
                //判断是否能加载更多
                if (it.hasNext) {
                    pageNum++
                } else {
                    mViewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else if (pageNum == 1) {
                adapter.submitList(null)
                mViewBinding.refreshLayout.finishRefresh()
            } else {
                mViewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
            // This runs after every reply, so the empty text appears whenever the adapter ends up
            // with no items, whether after a refresh or a load-more.
            if (adapter.items == null || adapter.items.size == 0) {
                mViewBinding.refreshLayout.visibility = View.GONE
                mViewBinding.tvEmpty.visibility = View.VISIBLE
            } else {
                mViewBinding.refreshLayout.visibility = View.VISIBLE
                mViewBinding.tvEmpty.visibility = View.GONE
            }
        }
    }

    private fun getList() {
        // Turns load-more back on in case an earlier last page switched it off with
        // finishLoadMoreWithNoMoreData.
        if (pageNum == 1) {
            mViewBinding.refreshLayout.setNoMoreData(false)
        }
        if (PenOperation.instance.connectState == ConnectState.CONNECTED) {
            val reqBean = ConsumptionReqBean()
            reqBean.mac = PenOperation.instance.connectMac!!
            reqBean.pageNo = pageNum
            reqBean.pageSize = pageSize
            mViewModel!!.getAllConsumptionDetails(type, reqBean)
        } else {
            // Without a connected pen nothing is requested, so both refresh and load-more
            // indicators are stopped here; otherwise they would keep spinning with no reply to
            // stop them.
            UIhelper.showToastShort(R.string.str_disconnect)
            mViewBinding.refreshLayout.finishRefresh()
            mViewBinding.refreshLayout.finishLoadMore()
        }
    }
}
