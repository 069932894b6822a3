package com.valtator.speakfreely.ui.bean

class RechargeDetailBean {
    var list: List<Data>? = null
    var total = 0
    var hasNext = true //是否有下一页   true:有   false:没有
    class Data {
        var createTime //充值时间  毫秒
            : Long = 0
        var paymentAmount //充值费用     (金额)
                = 0.0
        var detailType //1：自助充值2：赠送
                = 1
        var paymentRemark = "" //备注
        var orderId = ""
    }
}
