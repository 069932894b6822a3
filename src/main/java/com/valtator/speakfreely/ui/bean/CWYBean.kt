/*
 * A mutable language entry: a numeric code, a display name and a selection flag that starts false.
 */
package com.valtator.speakfreely.ui.bean

/**
 * 藏汉英语种
 */
class CWYBean(var code: Int, var name: String) {
    var isSelected = false
}
