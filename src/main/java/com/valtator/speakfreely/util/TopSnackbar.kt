/*
 * Shows a long Snackbar found from the given view, moved to the top of its parent and sliding in.
 */
package com.valtator.speakfreely.util

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.valtator.core.R
import com.valtator.nqcore.BaseApplication
import com.google.android.material.snackbar.Snackbar

object TopSnackbar {

        fun show(v:View,content:String){
            Snackbar.make(v, content, Snackbar.LENGTH_LONG).apply {
                //设置布局参数来自定义Snackbar的位置
                val params = (this.view.layoutParams as FrameLayout.LayoutParams)
                // The cast assumes FrameLayout params, and reassigning them makes the view apply
                // the new gravity.
                params.gravity = Gravity.TOP
                this.view.layoutParams = params
                //设置动画效果
                setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)

                // Needs BaseApplication.instance set, or the !! throws.
                setActionTextColor(BaseApplication.instance!!.getColor(R.color.red));


            }.show()
        }

}
