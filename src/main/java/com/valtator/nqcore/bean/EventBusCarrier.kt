package com.valtator.nqcore.bean

/** EventBus message: a type code and an optional payload. */
class EventBusCarrier @JvmOverloads constructor(val eventType: Int, val eventObj: Any? = null) {
    companion object {
        const val MSG_MEDIA_START = 1001
        const val MSG_MEDIA_FINISH = 1002
    }
}
