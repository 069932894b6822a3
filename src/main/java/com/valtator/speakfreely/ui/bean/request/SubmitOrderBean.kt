/*
 * Holds four order fields copied from the constructor arguments, with a nested ChannelExtras that
 * copies its single id8 string the same way.
 */
package com.valtator.speakfreely.ui.bean.request

class SubmitOrderBean(mac:String,channelCode:Int,id:Int, channelExtras: ChannelExtras) {

    var mac:String = ""
        get() = field
        set(value) {
            field = value
        }

    var channelCode:Int = 0
        get() = field
        set(value) {
            field = value
        }

    var id:Int = 0
        get() = field
        set(value) {
            field = value
        }

    var channelExtras: ChannelExtras? = null
        get() = field
        set(value) {
            field = value
        }

    class ChannelExtras(id8: String) {

        var id8: String = ""
            get() = field
            set(value) {
                field = value
            }

        init {
            this.id8 = id8
        }
    }

    /**
     * Runs after the property initializers above, so the empty-string and zero defaults are
     * replaced by the constructor arguments; channelExtras becomes null only if set so later.
     */
    init {
        this.mac = mac
        this.channelCode = channelCode
        this.id = id
        this.channelExtras = channelExtras
    }
}
