/*
 * Holds one purchasable product with its prices, name and a UI selection flag.
 */
package com.valtator.speakfreely.ui.bean

class GoodsBean{
    var productId:String =""
    var amount =0.0
    var amountUsd =0.0
    var id = 0
    var valuable = 0
    var spuName = ""
    var isSelect = false;
}
