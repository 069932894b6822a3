/*
 * When the floating ball is dismissed, both the saved float preference and the on-screen switch
 * are set to off.
 */
package com.valtator.speakfreely.ui.fragment

import com.blankj.utilcode.util.SPUtils

internal class FloatDismissCallback(private val fragment: MainFragment): Function0<Unit> {
    override fun invoke() {
        //保存并关闭悬浮球开关
        SPUtils.getInstance().put("switch_float", false)
        fragment.mViewBinding.switchShowFloat.isChecked = false
    }
}
