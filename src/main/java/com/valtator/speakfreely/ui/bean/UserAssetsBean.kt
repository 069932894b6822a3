/*
 * Splits the user's money into two doubles, both zero until they are filled in.
 */
package com.valtator.speakfreely.ui.bean

/**
 * 用户资产
 */
class UserAssetsBean {
    var giftAmount: Double = 0.0  //赠送余额
    var rechargeAmount: Double = 0.0  //账户余额
}
