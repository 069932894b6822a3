package com.valtator.speakfreely.ui.bean

/**
 * 消费类型（1:翻译记录  2:告诉记录  3:友友记录）
 */
enum class DetailType(val code: Int) {
    SPEECH(1), VIDEO(2), PHONE(3)
}
