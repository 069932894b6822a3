/*
 * Defines distinct integer codes as compile-time constants: four-digit codes for pen and service
 * events, five-digit codes for offline, pen-info and module events.
 */
package constant

object CoreConstant {
    /**
     * A const val is inlined where it is used, so any code that reads these values must be
     * recompiled after a change.
     */
    const val PEN_DISCONNECT = 4003
    const val PEN_CONNECT = 4002
    const val PEN_POWER_INFO = 4001
    const val EVENT_DATA = 4005
    const val EVENT_SERVICE_STARTED = 4004
    const val EVENT_ONFFLINE_DATA_LEN = 40008
    const val EVENT_ONFFLINE_INIT = 40009
    const val EVENT_ONFFLINE_UNINIT = 40010
    const val EVENT_PENINFO_INIT = 40011
    const val EVENT_CLOSE_MOUDLE = 40012
}
