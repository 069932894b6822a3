/*
 * Holds one integer switch per payment channel, each starting at 0 until it is set.
 */
package com.valtator.speakfreely.ui.bean

class PayCodeBean {
    //1：关闭   2：开启
    var google_app = 0
    var iOS_app = 0
    var alipay_app = 0
    var wx_app = 0
}
