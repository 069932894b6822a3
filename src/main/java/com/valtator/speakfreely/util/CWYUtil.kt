/*
 * Creates the three language entries and stores them in zh, en and bo, which stay null until
 * getCWYBeans() first runs. Each call replaces them with new objects whose isSelected is false.
 */
package com.valtator.speakfreely.util

import com.valtator.speakfreely.ui.bean.CWYBean

/**
 * 藏汉英三种语言（代码与翻译服务一致）
 */
object CWYUtil {
    var zh: CWYBean? = null
    var en: CWYBean? = null
    var bo: CWYBean? = null

    fun getCWYBeans(): List<CWYBean> {
        zh = CWYBean(36, "Chinese")
        en = CWYBean(9, "English")
        bo = CWYBean(888, "Tibetan")
        return listOf(zh!!, en!!, bo!!)
    }
}
