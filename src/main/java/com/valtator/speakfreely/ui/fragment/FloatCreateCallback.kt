/*
 * Reacts to the floating ball's creation result for the main fragment. On success it stores the
 * created view; on failure it turns the float option off.
 */
package com.valtator.speakfreely.ui.fragment

import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.valtator.pensdk.util.EasyLog
import com.lzf.easyfloat.EasyFloat

internal class FloatCreateCallback(private val fragment: MainFragment):
    Function3<Boolean, String?, View?, Unit> {
    override fun invoke(success: Boolean, error: String?, view: View?) {
        if (success) {
            //悬浮球创建成功回调
            EasyLog.DEFAULT.i("创建成功！")
            // The view is looked up by its tag, "main_float".
            fragment.floatView = EasyFloat.getFloatView("main_float")
        } else {
            //悬浮球创建失败回调
            fragment.mViewBinding.switchShowFloat.isChecked = false
            // The saved preference is cleared along with the switch, so both agree that the float
            // is off.
            SPUtils.getInstance().put("switch_float", false)
        }
    }
}
