/*
 * Shows a language picker for either the left or right side, in dialogue or normal mode, and saves
 * the choice. initView builds two RecyclerViews over the field lists; the main list is
 * alphabetical with header rows, and the search list holds filter results. initData reads the side
 * and mode from the intent, then calls initUI to fill the lists from the string array and the
 * stored frequently used rows. It also attaches a text watcher that fills searchList from
 * tempList. A tap runs selectLang, which updates the database usage count, stores the code in
 * SPUtils, posts an EventBus event and closes the screen. initView must run before initUI, because
 * initUI notifies searchAdapter.
 */
package com.valtator.speakfreely.ui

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

/**
 * The picker can be filled only after initView, because initUI calls notifyDataSetChanged on the
 * lateinit searchAdapter.
 */
class LanguageActivity : BaseActivity<NoViewModel, ActivityLanguageBinding>() {
    /**
     * Adapter for the grouped list; it holds both header rows (type 0) and language rows (type 1).
     */
    private lateinit var adapter: LanguageAdapter
    private lateinit var searchAdapter: LanguageAdapter
    private val list = arrayListOf<LanguageBean>()
    /**
     * Every non-empty language from str_languages, without headers. It is the source for search
     * filtering and for the letter grouping.
     */
    val tempList = arrayListOf<LanguageBean>()
    /**
     * Rows whose content contains the typed text; it is refilled on every text change.
     */
    private val searchList = arrayListOf<LanguageBean>()
    /**
     * Chooses which side's saved code and database rows are used. It is set from the intent and
     * from the radio buttons.
     */
    private var isLeft = true
    /**
     * Chooses between the dialogue and normal SPUtils keys, database rows and EventBus event.
     */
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
        // Dragging on the side index scrolls to that letter's position in the main list; -1 means
        // the letter has no position, so nothing scrolls.
        mViewBinding.sideView.setOnTouchLetterChangeListener {
            val pos = adapter.getLetterPosition(it)
            if (pos != -1) {
                mViewBinding.recyclerView.scrollToPosition(pos)
            }
        }
        // Switching sides rebuilds the list in place for the other side's saved code and stored
        // rows, then returns to the top.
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

        // Header rows (type 0) ignore taps, so only language rows reach selectLang.
        adapter.setOnItemClickListener { adapter1, view, position ->
            if (list[position].type == 0) {
                return@setOnItemClickListener
            }
            selectLang(position, list)
        }

        // Search rows all come from tempList, so each one is a language row and needs no header
        // check.
        searchAdapter.setOnItemClickListener { adapter1, view, position ->
            selectLang(position, searchList)
        }
    }

    /**
     * The list parameter shadows the field, so position indexes whichever list the tapped adapter
     * shows. The record for (isLeft, code, isDialogue) gets a new row with count 1, or its
     * existing count goes up by 1.
     */
    private fun selectLang(position: Int, list: ArrayList<LanguageBean>) {
        //先查询原来存在的，如果存在，则更新count
        val result = AppDbManager.sIntance.loadCustomLang(isLeft, list[position].code, isDialogue)
        if (result == null) {
            //说明不存在
            val customLanguageBean = CustomLanguageBean()
            customLanguageBean.isLeft = isLeft
            customLanguageBean.count = 1
            customLanguageBean.langCode = list[position].code
            customLanguageBean.isDialogue = isDialogue
            customLanguageBean.save()
        } else {
            //说明只需更新count
            result.count = result.count + 1
            result.update()
        }
        // Picks one of four keys. For example, isLeft=false with isDialogue=true stores the code
        // under "right_lang_dialogue", and initUI reads the same key back.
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
        // The dialogue and normal modes post different event codes, so a listener can tell which
        // language pair changed.
        if (isDialogue) {
            EventBus.getDefault().post(EventBusCarrier(AppConstant.LangChangeDialogue))
        } else {
            EventBus.getDefault().post(EventBusCarrier(AppConstant.LangChange))
        }
        finish()
    }


    override fun initData() {
        // If a key is absent, getBoolean falls back to true for both flags.
        isLeft = intent.extras?.getBoolean("isLeft", true)!!
        isDialogue = intent.extras?.getBoolean("isDialogue", true)!!
        mViewBinding.btnLeft.isChecked = isLeft
        mViewBinding.btnRight.isChecked = !isLeft
        initUI()
        // The filter runs after each edit. Non-empty text hides the grouped list and shows the
        // search list; empty text switches back without clearing searchList.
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
                            // A case-sensitive substring match. "Eng" matches "English", but "eng"
                            // does not.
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
    }

    /**
     * Rebuilds all three lists from scratch for the current isLeft and isDialogue. searchList is
     * cleared and notified so no stale results stay visible.
     */
    private fun initUI() {
        list.clear()
        tempList.clear()
        searchList.clear()
        searchAdapter.notifyDataSetChanged()
        // Reads the saved codes; if nothing is saved yet, the AppConstant defaults apply.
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
            // index advances even for empty entries, so a code always equals the 1-based array
            // position. For example, ["A", "", "B"] gives A code 1 and B code 3, and
            // strLanguages[code - 1] maps a code back to its name.
            var index = 0
            strLanguages.forEach {
                if (TextUtils.isEmpty(it)) {
                    index++
                    return@forEach
                }
                val languageBean = LanguageBean()
                languageBean.content = it
                languageBean.code = index + 1
                languageBean.type = 1
                tempList.add(languageBean)
                index++
            }
        }
        // Header rows follow the order of the side view's letters. The "#" entry is followed by
        // the stored frequently used languages, and each other letter by its group from
        // AppUtils.getResult.
        val letters = mViewBinding.sideView.letters
        // These rows are loaded before the loop. If seeding happens under "#", this copy stays
        // empty, and initCustomLang appends the seeded rows itself.
        val customLanguageBeans = AppDbManager.sIntance.loadAllCustomLang(isLeft, isDialogue)
        if (letters.isNotEmpty()) {
            val result = AppUtils.getResult(tempList)
            //添加分组标识
            letters.forEach {
                val bean = LanguageBean()
                bean.type = 0
                bean.content = it
                list.add(bean)
                if (it == "#") {
                    // Runs only when no stored row exists for this side and mode. It seeds both
                    // sides, so later side switches find rows.
                    if (customLanguageBeans.isEmpty()) {
                        //初始化默认的常用语言
                        initCustomLang(strLanguages)
                    }
                    customLanguageBeans.forEach { at ->
                        val languageBean = LanguageBean()
                        languageBean.type = 1
                        languageBean.code = at.langCode
                        // The display name is looked up by array position, so a stored langCode
                        // must be between 1 and the array size.
                        languageBean.content = strLanguages[languageBean.code - 1]
                        list.add(languageBean)
                    }

                } else {
                    // A letter with no group adds only its header row.
                    if (result.isNotEmpty() && result[it] != null) {
                        list.addAll(result[it]!!)
                    }
                }
            }
        }
        // Marks every row whose code matches the saved code for the current side. A language that
        // appears both under "#" and under its letter is marked in both places.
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

    /**
     * Seeds 11 rows per side with count 1 for the current isDialogue mode. Both sides use the same
     * codes in the same order, 36, 9, 8, 22, 23, 30, 15, 6, 24, 11, 28. The current side's rows
     * are then appended to list right after the "#" header that initUI just added.
     */
    private fun initCustomLang(strLanguages: Array<String>) {
        val customLanguageBean1 = CustomLanguageBean()
        customLanguageBean1.isLeft = true
        customLanguageBean1.count = 1
        customLanguageBean1.langCode = 36
        customLanguageBean1.isDialogue = isDialogue
        customLanguageBean1.save()
        val customLanguageBean2 = CustomLanguageBean()
        customLanguageBean2.isLeft = true
        customLanguageBean2.count = 1
        customLanguageBean2.isDialogue = isDialogue
        customLanguageBean2.langCode = 9
        customLanguageBean2.save()

        val customLanguageBean3 = CustomLanguageBean()
        customLanguageBean3.isLeft = true
        customLanguageBean3.count = 1
        customLanguageBean3.isDialogue = isDialogue
        customLanguageBean3.langCode = 8
        customLanguageBean3.save()

        val customLanguageBean4 = CustomLanguageBean()
        customLanguageBean4.isLeft = true
        customLanguageBean4.count = 1
        customLanguageBean4.isDialogue = isDialogue
        customLanguageBean4.langCode = 22
        customLanguageBean4.save()

        val customLanguageBean5 = CustomLanguageBean()
        customLanguageBean5.isLeft = true
        customLanguageBean5.count = 1
        customLanguageBean5.isDialogue = isDialogue
        customLanguageBean5.langCode = 23
        customLanguageBean5.save()

        val customLanguageBean6 = CustomLanguageBean()
        customLanguageBean6.isLeft = true
        customLanguageBean6.count = 1
        customLanguageBean6.isDialogue = isDialogue
        customLanguageBean6.langCode = 30
        customLanguageBean6.save()

        val customLanguageBean7 = CustomLanguageBean()
        customLanguageBean7.isLeft = true
        customLanguageBean7.count = 1
        customLanguageBean7.isDialogue = isDialogue
        customLanguageBean7.langCode = 15
        customLanguageBean7.save()

        val customLanguageBean8 = CustomLanguageBean()
        customLanguageBean8.isLeft = true
        customLanguageBean8.count = 1
        customLanguageBean8.isDialogue = isDialogue
        customLanguageBean8.langCode = 6
        customLanguageBean8.save()

        val customLanguageBean9 = CustomLanguageBean()
        customLanguageBean9.isLeft = true
        customLanguageBean9.count = 1
        customLanguageBean9.isDialogue = isDialogue
        customLanguageBean9.langCode = 24
        customLanguageBean9.save()

        val customLanguageBean10 = CustomLanguageBean()
        customLanguageBean10.isLeft = true
        customLanguageBean10.count = 1
        customLanguageBean10.isDialogue = isDialogue
        customLanguageBean10.langCode = 11
        customLanguageBean10.save()

        val customLanguageBean11 = CustomLanguageBean()
        customLanguageBean11.isLeft = true
        customLanguageBean11.count = 1
        customLanguageBean11.isDialogue = isDialogue
        customLanguageBean11.langCode = 28
        customLanguageBean11.save()

        //右边
        val customLanguageBean12 = CustomLanguageBean()
        customLanguageBean12.isLeft = false
        customLanguageBean12.count = 1
        customLanguageBean12.langCode = 36
        customLanguageBean12.isDialogue = isDialogue
        customLanguageBean12.save()
        val customLanguageBean13 = CustomLanguageBean()
        customLanguageBean13.isLeft = false
        customLanguageBean13.count = 1
        customLanguageBean13.isDialogue = isDialogue
        customLanguageBean13.langCode = 9
        customLanguageBean13.save()

        val customLanguageBean14 = CustomLanguageBean()
        customLanguageBean14.isLeft = false
        customLanguageBean14.count = 1
        customLanguageBean14.isDialogue = isDialogue
        customLanguageBean14.langCode = 8
        customLanguageBean14.save()

        val customLanguageBean15 = CustomLanguageBean()
        customLanguageBean15.isLeft = false
        customLanguageBean15.count = 1
        customLanguageBean15.isDialogue = isDialogue
        customLanguageBean15.langCode = 22
        customLanguageBean15.save()

        val customLanguageBean16 = CustomLanguageBean()
        customLanguageBean16.isLeft = false
        customLanguageBean16.count = 1
        customLanguageBean16.isDialogue = isDialogue
        customLanguageBean16.langCode = 23
        customLanguageBean16.save()

        val customLanguageBean17 = CustomLanguageBean()
        customLanguageBean17.isLeft = false
        customLanguageBean17.count = 1
        customLanguageBean17.isDialogue = isDialogue
        customLanguageBean17.langCode = 30
        customLanguageBean17.save()

        val customLanguageBean18 = CustomLanguageBean()
        customLanguageBean18.isLeft = false
        customLanguageBean18.count = 1
        customLanguageBean18.isDialogue = isDialogue
        customLanguageBean18.langCode = 15
        customLanguageBean18.save()

        val customLanguageBean19 = CustomLanguageBean()
        customLanguageBean19.isLeft = false
        customLanguageBean19.count = 1
        customLanguageBean19.isDialogue = isDialogue
        customLanguageBean19.langCode = 6
        customLanguageBean19.save()

        val customLanguageBean20 = CustomLanguageBean()
        customLanguageBean20.isLeft = false
        customLanguageBean20.count = 1
        customLanguageBean20.isDialogue = isDialogue
        customLanguageBean20.langCode = 24
        customLanguageBean20.save()

        val customLanguageBean21 = CustomLanguageBean()
        customLanguageBean21.isLeft = false
        customLanguageBean21.count = 1
        customLanguageBean21.isDialogue = isDialogue
        customLanguageBean21.langCode = 11
        customLanguageBean21.save()

        val customLanguageBean22 = CustomLanguageBean()
        customLanguageBean22.isLeft = false
        customLanguageBean22.count = 1
        customLanguageBean22.isDialogue = isDialogue
        customLanguageBean22.langCode = 28
        customLanguageBean22.save()
        // Reloads only the current side's rows, so the other side's seeded rows show up the next
        // time initUI runs for that side.
        val customLanguageBeans = AppDbManager.sIntance.loadAllCustomLang(isLeft, isDialogue)
        customLanguageBeans.forEach { at ->
            val languageBean = LanguageBean()
            languageBean.type = 1
            languageBean.code = at.langCode
            languageBean.content = strLanguages[languageBean.code - 1]
            list.add(languageBean)
        }
    }
}
