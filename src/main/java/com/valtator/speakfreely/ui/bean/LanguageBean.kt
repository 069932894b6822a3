/*
 * One row of a language list: either a letter header or a language, told apart by type.
 */
package com.valtator.speakfreely.ui.bean

class LanguageBean {
    var content: String = ""
    var code = 0
    var type = 0 // 0:字母分组  1:语种
    var selected = false
}
