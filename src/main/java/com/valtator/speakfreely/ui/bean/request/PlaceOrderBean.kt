package com.valtator.speakfreely.ui.bean.request

/**
 * 下单类
 * @param mac String 绑定mac
 * @param spuId Int 商品ID
 */
class PlaceOrderBean(mac:String,spuId:Int){

    var mac:String = ""
        get() = field
        set(value) {
            field = value
        }

    var spuId: Int = 0
        get() = field
        set(value) {
            field = value
        }

    init {
        this.mac = mac
        this.spuId = spuId
    }
}
