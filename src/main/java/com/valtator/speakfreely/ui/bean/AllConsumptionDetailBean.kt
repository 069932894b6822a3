package com.valtator.speakfreely.ui.bean

class AllConsumptionDetailBean {
    var list: List<Data>? = null
    var total = 0
    var hasNext = true //是否有下一页   true:有   false:没有
    class Data {
        var createTime //创建时间  毫秒
                : Long = 0
        var expenseAmount //消费费用     (金额)
                = 0.0
        var expenseTime //消费时长   秒
                    = 0
    }
}
