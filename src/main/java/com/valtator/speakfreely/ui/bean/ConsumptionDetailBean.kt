package com.valtator.speakfreely.ui.bean

class ConsumptionDetailBean {
    var expenseTime //消费时长   秒
            = 0
    var expenseTimeStr: String = ""
    var expenseType //消费类型（1:翻译记录     2:告诉记录    3:友友记录）
            = 0
    var paymentAmount //消费费用     (金额)
            = 0.0
}
