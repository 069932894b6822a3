/*
 * Shows a paged, pull-to-refresh list of recharge records for the connected pen. Refresh and
 * load-more both call getList, which checks the pen connection and asks the view model for page
 * pageNum. initData observes the result, then replaces or appends items and advances pageNum.
 * Refresh resets pageNum to 1; a page advances it only when it reports hasNext.
 */
package com.valtator.speakfreely.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtator.core.utils.UIhelper
import com.valtator.nqcore.base.BaseActivity
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.databinding.ActivityRechargeDetailBinding
import com.valtator.speakfreely.ui.adapter.RechargeDetailAdapter
import com.valtator.speakfreely.ui.bean.request.RechargeReqBean
import com.valtator.speakfreely.viewmodel.QueryAboutModelView

class RechargeDetailActivity : BaseActivity<QueryAboutModelView, ActivityRechargeDetailBinding>() {

    private lateinit var adapter :RechargeDetailAdapter

    /**
     * Page to request next; 1 means the list is replaced rather than appended.
     */
    var pageNum:Int = 1
    val pageSize:Int = 20

    override fun getLayoutId(): Int {
        return R.layout.activity_recharge_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewBinding.toolbar.ivBack.setOnClickListener {
            finish()
        }
        mViewBinding.toolbar.tvTitle.setText(R.string.str_recharge_detail)

        mViewBinding.refreshLayout.setOnRefreshListener {
            pageNum = 1
            getList()
        }

        mViewBinding.refreshLayout.setOnLoadMoreListener {
            getList()
        }

        adapter = RechargeDetailAdapter()
        adapter.isStateViewEnable = false
        mViewBinding.recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mViewBinding.recyclerView.adapter = adapter

        getList()
    }

    override fun initData() {
        // Page 1 replaces the list and ends the refresh, while later pages append and end
        // load-more. For example, with 20 per page and hasNext true, pageNum becomes 2 and the
        // next load-more appends rows 21 to 40.
        mViewModel!!.reChargeDetailEvent.observe(this) {
            if (it?.list != null && it.list!!.size > 0) {
                if (pageNum == 1) {
                    adapter.submitList(it.list)
                    mViewBinding.refreshLayout.finishRefresh()
                } else {
                    mViewBinding.refreshLayout.finishLoadMore()
                    adapter.addAll(it.list!!.toList())
                    adapter.notifyDataSetChanged()
                }

                if (it.hasNext) pageNum++ else mViewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else if (pageNum == 1) {
                adapter.submitList(null)
                mViewBinding.refreshLayout.finishRefresh()
            } else {
                mViewBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
            // The empty view depends on everything in the adapter, not just this response.
            if (adapter.items == null || adapter.items.size == 0){
                mViewBinding.refreshLayout.visibility = View.GONE
                mViewBinding.tvEmpty.visibility = View.VISIBLE
            } else {
                mViewBinding.refreshLayout.visibility = View.VISIBLE
                mViewBinding.tvEmpty.visibility = View.GONE
            }
        }

    }

    private fun getList() {
        // Starting again from page 1 re-enables load-more that an earlier last page had switched
        // off.
        if (pageNum == 1) {
            mViewBinding.refreshLayout.setNoMoreData(false)
        }
        // Without a connected pen no request is sent, so both loading indicators are stopped here.
        if (PenOperation.instance.connectState != ConnectState.CONNECTED) {
            UIhelper.showToastShort(R.string.str_disconnect)
            mViewBinding.refreshLayout.finishRefresh()
            mViewBinding.refreshLayout.finishLoadMore()
            return
        }
        val req = RechargeReqBean()
        req.mac = PenOperation.instance.connectMac!!
        req.pageNo = pageNum
        req.pageSize = pageSize
        mViewModel!!.getRechargeDetail(req)
    }
}
