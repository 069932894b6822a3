package com.valtator.speakfreely.ui

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.valtator.nqcore.base.BaseActivity
import com.valtator.nqcore.bean.EventBusCarrier
import com.valtator.nqcore.utils.NoViewModel
import com.valtator.speakfreely.R
import com.valtator.speakfreely.constant.AppConstant
import com.valtator.speakfreely.databinding.ActivityLanguageBinding
import com.valtator.speakfreely.db.AppDbManager
import com.valtator.speakfreely.db.table.CustomLanguageBean
import com.valtator.speakfreely.ui.adapter.LanguageAdapter
import com.valtator.speakfreely.ui.bean.LanguageBean
import com.valtator.speakfreely.util.AppUtils
import org.greenrobot.eventbus.EventBus
import java.util.Locale

class LanguageActivity : BaseActivity<NoViewModel, ActivityLanguageBinding>() {
    private lateinit var adapter: LanguageAdapter
    private lateinit var searchAdapter: LanguageAdapter
    private val list = arrayListOf<LanguageBean>()
    val tempList = arrayListOf<LanguageBean>()
    private val searchList = arrayListOf<LanguageBean>()
    private var isLeft = true
    private var isDialogue = false

    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    override fun initView(savedInstanceState: Bundle?) {
        mViewBinding.imgBack.setOnClickListener {
            finish()
        }
        adapter = LanguageAdapter()
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter.submitList(list)
        mViewBinding.recyclerView.adapter = adapter
        searchAdapter = LanguageAdapter()
        mViewBinding.searchRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        searchAdapter.submitList(searchList)
        mViewBinding.searchRecyclerView.adapter = searchAdapter
        mViewBinding.sideView.setOnTouchLetterChangeListener {
            val pos = adapter.getLetterPosition(it)
            if (pos != -1) {
                mViewBinding.recyclerView.scrollToPosition(pos)
            }
        }
        mViewBinding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.btn_left -> {
                    isLeft = true
                    initUI()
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

        adapter.setOnItemClickListener { adapter1, view, position ->
            if (list[position].type == 0) {
                return@setOnItemClickListener
            }
            selectLang(position, list)
        }

        searchAdapter.setOnItemClickListener { adapter1, view, position ->
            selectLang(position, searchList)
        }
    }

    private fun selectLang(position: Int, list: ArrayList<LanguageBean>) {
        //先查询原来存在的，如果存在，则更新count
        val result = AppDbManager.getSIntance().loadCustomLang(isLeft, list[position].code, isDialogue)
        if (result == null) {
            //说明不存在
            val customLanguageBean = CustomLanguageBean()
            customLanguageBean.setLeft(isLeft)
            customLanguageBean.setCount(1)
            customLanguageBean.setLangCode(list[position].code)
            customLanguageBean.setDialogue(isDialogue)
            customLanguageBean.save()
        } else {
            //说明只需更新count
            result.setCount(result.count + 1)
            result.update()
        }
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
        isLeft = intent.extras?.getBoolean("isLeft", true)!!
        isDialogue = intent.extras?.getBoolean("isDialogue", true)!!
        mViewBinding.btnLeft.isChecked = isLeft
        mViewBinding.btnRight.isChecked = !isLeft
        initUI()
        mViewBinding.searchCustom.text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                runOnUiThread {
                    val result = mViewBinding.searchCustom.text.text.toString()
                    if (!TextUtils.isEmpty(result)) {
                        mViewBinding.recyclerView.visibility = View.GONE
                        mViewBinding.searchRecyclerView.visibility = View.VISIBLE
                        searchList.clear()
                        for (it in tempList) {
                            if (it.content.contains(result)) {
                                searchList.add(it)
                            }
                        }
                        searchAdapter.notifyDataSetChanged()
                    } else {
                        mViewBinding.recyclerView.visibility = View.VISIBLE
                        mViewBinding.searchRecyclerView.visibility = View.GONE
                    }
                }
            }
        })
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resources.configuration.locales[0]
        } else {
            Locale.getDefault()
        }
    }

    private fun initUI() {
        list.clear()
        tempList.clear()
        searchList.clear()
        searchAdapter.notifyDataSetChanged()
        val leftCode = if (isDialogue) {
            SPUtils.getInstance().getInt("left_lang_dialogue", AppConstant.LeftDefaultDialogue)
        } else {
            SPUtils.getInstance().getInt("left_lang", AppConstant.LeftDefault)
        }
        val rightCode = if (isDialogue) {
            SPUtils.getInstance().getInt("right_lang_dialogue", AppConstant.RightDefaultDialogue)
        } else {
            SPUtils.getInstance().getInt("right_lang", AppConstant.RightDefault)
        }
        val strLanguages = resources.getStringArray(R.array.str_languages)
        if (strLanguages.isNotEmpty()) {
            var its = 0
            strLanguages.forEach {
                if (TextUtils.isEmpty(it)) {
                    its++
                    return@forEach
                }
                val languageBean = LanguageBean()
                languageBean.content = it
                languageBean.code = its + 1
                languageBean.type = 1
                tempList.add(languageBean)
                its++
            }
        }
        val letters = mViewBinding.sideView.letters
        val customLanguageBeans = AppDbManager.getSIntance().loadAllCustomLang(isLeft, isDialogue)
        if (letters.isNotEmpty()) {
            val result = AppUtils.getResult(tempList)
            //添加分组标识
            letters.forEach {
                val bean = LanguageBean()
                bean.type = 0
                bean.content = it
                list.add(bean)
                if (it == "#") {
                    if (customLanguageBeans.isEmpty()) {
                        //初始化默认的常用语言
                        initCustomLang(strLanguages)
                    }
                    customLanguageBeans.forEach { at ->
                        val languageBean = LanguageBean()
                        languageBean.type = 1
                        languageBean.code = at.langCode
                        languageBean.content = strLanguages[languageBean.code - 1]
                        list.add(languageBean)
                    }

                } else {
                    if (result.isNotEmpty() && result[it] != null) {
                        list.addAll(result[it]!!)
                    }
                }
            }
        }
        if (isLeft) {
            list.forEach {
                it.selected = it.code == leftCode
            }
        } else {
            list.forEach {
                it.selected = it.code == rightCode
            }
        }
    }

    private fun initCustomLang(strLanguages: Array<String>) {
        val customLanguageBean1 = CustomLanguageBean()
        customLanguageBean1.setLeft(true)
        customLanguageBean1.setCount(1)
        customLanguageBean1.setLangCode(36)
        customLanguageBean1.setDialogue(isDialogue)
        customLanguageBean1.save()
        val customLanguageBean2 = CustomLanguageBean()
        customLanguageBean2.setLeft(true)
        customLanguageBean2.setCount(1)
        customLanguageBean2.setDialogue(isDialogue)
        customLanguageBean2.setLangCode(9)
        customLanguageBean2.save()

        val customLanguageBean3 = CustomLanguageBean()
        customLanguageBean3.setLeft(true)
        customLanguageBean3.setCount(1)
        customLanguageBean3.setDialogue(isDialogue)
        customLanguageBean3.setLangCode(8)
        customLanguageBean3.save()

        val customLanguageBean4 = CustomLanguageBean()
        customLanguageBean4.setLeft(true)
        customLanguageBean4.setCount(1)
        customLanguageBean4.setDialogue(isDialogue)
        customLanguageBean4.setLangCode(22)
        customLanguageBean4.save()

        val customLanguageBean5 = CustomLanguageBean()
        customLanguageBean5.setLeft(true)
        customLanguageBean5.setCount(1)
        customLanguageBean5.setDialogue(isDialogue)
        customLanguageBean5.setLangCode(23)
        customLanguageBean5.save()

        val customLanguageBean6 = CustomLanguageBean()
        customLanguageBean6.setLeft(true)
        customLanguageBean6.setCount(1)
        customLanguageBean6.setDialogue(isDialogue)
        customLanguageBean6.setLangCode(30)
        customLanguageBean6.save()

        val customLanguageBean7 = CustomLanguageBean()
        customLanguageBean7.setLeft(true)
        customLanguageBean7.setCount(1)
        customLanguageBean7.setDialogue(isDialogue)
        customLanguageBean7.setLangCode(15)
        customLanguageBean7.save()

        val customLanguageBean8 = CustomLanguageBean()
        customLanguageBean8.setLeft(true)
        customLanguageBean8.setCount(1)
        customLanguageBean8.setDialogue(isDialogue)
        customLanguageBean8.setLangCode(6)
        customLanguageBean8.save()

        val customLanguageBean9 = CustomLanguageBean()
        customLanguageBean9.setLeft(true)
        customLanguageBean9.setCount(1)
        customLanguageBean9.setDialogue(isDialogue)
        customLanguageBean9.setLangCode(24)
        customLanguageBean9.save()

        val customLanguageBean10 = CustomLanguageBean()
        customLanguageBean10.setLeft(true)
        customLanguageBean10.setCount(1)
        customLanguageBean10.setDialogue(isDialogue)
        customLanguageBean10.setLangCode(11)
        customLanguageBean10.save()

        val customLanguageBean11 = CustomLanguageBean()
        customLanguageBean11.setLeft(true)
        customLanguageBean11.setCount(1)
        customLanguageBean11.setDialogue(isDialogue)
        customLanguageBean11.setLangCode(28)
        customLanguageBean11.save()

        //右边
        val customLanguageBean12 = CustomLanguageBean()
        customLanguageBean12.setLeft(false)
        customLanguageBean12.setCount(1)
        customLanguageBean12.setLangCode(36)
        customLanguageBean12.setDialogue(isDialogue)
        customLanguageBean12.save()
        val customLanguageBean13 = CustomLanguageBean()
        customLanguageBean13.setLeft(false)
        customLanguageBean13.setCount(1)
        customLanguageBean13.setDialogue(isDialogue)
        customLanguageBean13.setLangCode(9)
        customLanguageBean13.save()

        val customLanguageBean14 = CustomLanguageBean()
        customLanguageBean14.setLeft(false)
        customLanguageBean14.setCount(1)
        customLanguageBean14.setDialogue(isDialogue)
        customLanguageBean14.setLangCode(8)
        customLanguageBean14.save()

        val customLanguageBean15 = CustomLanguageBean()
        customLanguageBean15.setLeft(false)
        customLanguageBean15.setCount(1)
        customLanguageBean15.setDialogue(isDialogue)
        customLanguageBean15.setLangCode(22)
        customLanguageBean15.save()

        val customLanguageBean16 = CustomLanguageBean()
        customLanguageBean16.setLeft(false)
        customLanguageBean16.setCount(1)
        customLanguageBean16.setDialogue(isDialogue)
        customLanguageBean16.setLangCode(23)
        customLanguageBean16.save()

        val customLanguageBean17 = CustomLanguageBean()
        customLanguageBean17.setLeft(false)
        customLanguageBean17.setCount(1)
        customLanguageBean17.setDialogue(isDialogue)
        customLanguageBean17.setLangCode(30)
        customLanguageBean17.save()

        val customLanguageBean18 = CustomLanguageBean()
        customLanguageBean18.setLeft(false)
        customLanguageBean18.setCount(1)
        customLanguageBean18.setDialogue(isDialogue)
        customLanguageBean18.setLangCode(15)
        customLanguageBean18.save()

        val customLanguageBean19 = CustomLanguageBean()
        customLanguageBean19.setLeft(false)
        customLanguageBean19.setCount(1)
        customLanguageBean19.setDialogue(isDialogue)
        customLanguageBean19.setLangCode(6)
        customLanguageBean19.save()

        val customLanguageBean20 = CustomLanguageBean()
        customLanguageBean20.setLeft(false)
        customLanguageBean20.setCount(1)
        customLanguageBean20.setDialogue(isDialogue)
        customLanguageBean20.setLangCode(24)
        customLanguageBean20.save()

        val customLanguageBean21 = CustomLanguageBean()
        customLanguageBean21.setLeft(false)
        customLanguageBean21.setCount(1)
        customLanguageBean21.setDialogue(isDialogue)
        customLanguageBean21.setLangCode(11)
        customLanguageBean21.save()

        val customLanguageBean22 = CustomLanguageBean()
        customLanguageBean22.setLeft(false)
        customLanguageBean22.setCount(1)
        customLanguageBean22.setDialogue(isDialogue)
        customLanguageBean22.setLangCode(28)
        customLanguageBean22.save()
        val customLanguageBeans = AppDbManager.getSIntance().loadAllCustomLang(isLeft, isDialogue)
        customLanguageBeans.forEach { at ->
            val languageBean = LanguageBean()
            languageBean.type = 1
            languageBean.code = at.langCode
            languageBean.content = strLanguages[languageBean.code - 1]
            list.add(languageBean)
        }
    }
}
