/*
 * Holds seven string fields matching a WeChat Pay app payment request, each empty by default.
 */
package com.valtator.speakfreely.ui.bean

class WxDataBean {
    var noncestr: String = ""
    var packageValue: String = ""
    var sign: String = ""
    var appid: String = ""
    var timestamp: String = ""
    var prepayId: String = ""
    var partnerId: String = ""
}
