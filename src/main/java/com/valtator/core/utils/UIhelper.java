/*
 * Static shortcut that shows a short toast for a string resource through ToastUtils.
 */
package com.valtator.core.utils;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.ToastUtils;

/** UI shortcuts. */
public final class UIhelper {
    public static void showToastShort(@StringRes int resId) {
        ToastUtils.showShort(resId);
    }
}
