/*
 * Holds three mutable strings, mac, productId and purchaseToken, each starting empty and meant to
 * be set after construction.
 */
package com.valtator.speakfreely.ui.bean.request

class GoogleNotifyReqBean{
    var mac:String = ""
        get() = field
        set(value) {
            field = value
        }

    var productId:String = ""
        get() = field
        set(value) {
            field = value
        }

    var purchaseToken:String = ""
        get() = field
        set(value) {
            field = value
        }
}
