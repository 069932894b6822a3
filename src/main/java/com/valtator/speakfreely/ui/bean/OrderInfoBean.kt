/*
 * Wraps a single order string, which stays empty until it is set.
 */
package com.valtator.speakfreely.ui.bean

/**
 * 在线充值订单
 */
class OrderInfoBean {
    var orderStr: String = ""
}
