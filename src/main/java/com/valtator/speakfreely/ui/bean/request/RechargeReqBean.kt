/*
 * A paged request keyed by a MAC string, defaulting to page 1 with 20 items per page.
 */
package com.valtator.speakfreely.ui.bean.request

class RechargeReqBean {
    var mac: String = ""
    var pageNo: Int = 1
    var pageSize: Int = 20
}
