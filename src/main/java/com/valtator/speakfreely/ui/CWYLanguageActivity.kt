/*
 * Lets the user pick the language for one side, left or right, of either the dialogue setting or
 * the normal translation setting, and stores the choice with SPUtils. initUI builds the choices
 * from CWYUtil based on the code stored for the opposite side, and marks the entry stored for the
 * side being edited. tempList keeps a copy that the search box filters into searchList. Tapping an
 * item in either list calls selectLang, which saves the code under the key for the current side
 * and mode, posts an EventBus change event and closes the screen. Switching the radio buttons
 * flips isLeft and rebuilds the list.
 */
package com.valtator.speakfreely.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.valtator.nqcore.base.BaseActivity
import com.valtator.nqcore.bean.EventBusCarrier
import com.valtator.nqcore.utils.NoViewModel
import com.valtator.speakfreely.R
import com.valtator.speakfreely.constant.AppConstant
import com.valtator.speakfreely.databinding.ActivityLanguageBinding
import com.valtator.speakfreely.ui.adapter.CWYLanguageAdapter
import com.valtator.speakfreely.ui.bean.CWYBean
import com.valtator.speakfreely.util.CWYUtil
import org.greenrobot.eventbus.EventBus

/**
 * 翻译语言页面
 */
class CWYLanguageActivity : BaseActivity<NoViewModel, ActivityLanguageBinding>() {
    /**
     * Side being edited; set from the "isLeft" extra and changed by the radio group.
     */
    private var isLeft = true
    /**
     * Selects the dialogue set of preference keys and defaults instead of the normal set; taken
     * from the "isDialogue" extra, which defaults to true.
     */
    private var isDialogue = false
    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    /**
     * Backing list of the main adapter. initUI clears and refills it in place, and the adapter is
     * then notified.
     */
    private val list = ArrayList<CWYBean>()
    /**
     * Unfiltered copy of list, used as the source for search filtering.
     */
    val tempList = ArrayList<CWYBean>()
    private val searchList = ArrayList<CWYBean>()
    private lateinit var adapter: CWYLanguageAdapter
    private lateinit var searchAdapter: CWYLanguageAdapter
    override fun initView(savedInstanceState: Bundle?) {
        mViewBinding.imgBack.setOnClickListener {
            finish()
        }
        adapter = CWYLanguageAdapter()
        mViewBinding.recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter.submitList(list)
        mViewBinding.recyclerView.adapter = adapter
        searchAdapter = CWYLanguageAdapter()
        mViewBinding.searchRecyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        searchAdapter.submitList(searchList)
        mViewBinding.searchRecyclerView.adapter = searchAdapter
        mViewBinding.sideView.visibility = View.GONE
        mViewBinding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.btn_left -> {
                    isLeft = true
                    initUI()
                    // initUI changed list in place, so the adapter has to be told to redraw.
                    adapter.notifyDataSetChanged()
                    mViewBinding.recyclerView.scrollToPosition(0)
                }

                R.id.btn_right -> {
                    isLeft = false
                    initUI()
                    adapter.notifyDataSetChanged()
                    mViewBinding.recyclerView.scrollToPosition(0)
                }
            }
        }
        // The position refers to the list the tapped adapter shows, so each adapter passes its own
        // backing list.
        adapter.setOnItemClickListener { adapter, view, position ->
            selectLang(position, list)
        }
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            selectLang(position, searchList)
        }
    }

    /**
     * The four keys written here are the same ones initUI reads, so reopening the screen marks the
     * new choice. Example: the right side in dialogue mode writes the code to right_lang_dialogue
     * and posts LangChangeDialogue.
     */
    private fun selectLang(position: Int, list: ArrayList<CWYBean>) {
        if (isLeft) {
            if (isDialogue) {
                SPUtils.getInstance().put("left_lang_dialogue", list[position].code)
            } else {
                SPUtils.getInstance().put("left_lang", list[position].code)
            }
        } else {
            if (isDialogue) {
                SPUtils.getInstance().put("right_lang_dialogue", list[position].code)
            } else {
                SPUtils.getInstance().put("right_lang", list[position].code)
            }
        }
        if (isDialogue) {
            EventBus.getDefault().post(EventBusCarrier(AppConstant.LangChangeDialogue))
        } else {
            EventBus.getDefault().post(EventBusCarrier(AppConstant.LangChange))
        }
        finish()
    }

    override fun initData() {
        // Both extras are read through extras with !!, so the screen must be started with an
        // extras Bundle.
        isLeft = intent.extras!!.getBoolean("isLeft", true)
        isDialogue = intent.extras!!.getBoolean("isDialogue", true)
        mViewBinding.btnLeft.setChecked(isLeft)
        mViewBinding.btnRight.setChecked(!isLeft)
        initUI()
        mViewBinding.searchCustom.text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Filters tempList with a case-sensitive substring match on name. Empty text switches
            // back to the full list and leaves searchList as it was.
            override fun afterTextChanged(s: Editable) {
                runOnUiThread {
                    val result =
                        mViewBinding.searchCustom.text.text.toString()
                    if (!TextUtils.isEmpty(result)) {
                        mViewBinding.recyclerView.visibility = View.GONE
                        mViewBinding.searchRecyclerView.visibility =
                            View.VISIBLE
                        searchList.clear()
                        for (item in tempList) {
                            if (item.name.contains(result)) {
                                searchList.add(item)
                            }
                        }
                        searchAdapter.notifyDataSetChanged()
                    } else {
                        mViewBinding.recyclerView.visibility = View.VISIBLE
                        mViewBinding.searchRecyclerView.visibility =
                            View.GONE
                    }
                }
            }
        })
    }

    private fun initUI() {
        // All three lists are emptied before refilling, so entries built for the earlier side are
        // never mixed in.
        list.clear()
        tempList.clear()
        searchList.clear()
        //获取现在语言选中对应的位置
        val left: Int
        if (isDialogue) {
            left = SPUtils.getInstance().getInt("left_lang_dialogue", AppConstant.LeftDefaultDialogue)
        } else {
            left = SPUtils.getInstance().getInt("left_lang", AppConstant.LeftDefault)
        }
        val right: Int
        if (isDialogue) {
            right = SPUtils.getInstance().getInt("right_lang_dialogue", AppConstant.RightDefaultDialogue)
        } else {
            right = SPUtils.getInstance().getInt("right_lang", AppConstant.RightDefault)
        }
        // This runs before CWYUtil.zh, bo and en are read with !! below.
        CWYUtil.getCWYBeans()
        // The choices depend on the other side's stored code. For example, editing the left side
        // while the right holds 36 offers bo and en. A code other than 9, 36 or 888 leaves the
        // list empty.
        if (isLeft) {
            when (right) {
                9 -> {
                    list.add(CWYUtil.zh!!)
                }

                36 -> {
                    list.add(CWYUtil.bo!!)
                    list.add(CWYUtil.en!!)
                }

                888 -> {
                    list.add(CWYUtil.zh!!)
                }
            }
            //列表的选中根据是左还是右, 处理
            for (item in list) {
                // Marks the entry whose code equals the code stored for this side; if none match,
                // no entry is marked.
                item.isSelected = item.code == left
            }
        } else {
            when (left) {
                9 -> {
                    list.add(CWYUtil.zh!!)
                }

                36 -> {
                    list.add(CWYUtil.bo!!)
                    list.add(CWYUtil.en!!)
                }

                888 -> {
                    list.add(CWYUtil.zh!!)
                }
            }
            for (item in list) {
                item.isSelected = item.code == right
            }
        }
        // tempList holds the same bean objects as list, so search results carry the same selection
        // marks.
        tempList.addAll(list)
    }
}
