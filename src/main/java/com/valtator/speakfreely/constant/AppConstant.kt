/*
 * Holds the app's shared constants in one object: the JSON media type for request bodies, the
 * server base address with its endpoint paths, integer message codes, preference keys with their
 * default values, notification channel settings, document addresses in three language variants,
 * and billing product identifiers. Each const val is inlined where it is used, so changing one
 * means recompiling the code that uses it.
 */
package com.valtator.speakfreely.constant

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

object AppConstant {
    /**
     * toMediaTypeOrNull gives null instead of throwing when the text cannot be parsed, so the type
     * is nullable and users must handle MediaType?.
     */
    val JSON: MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

    /**
     * There is no trailing slash here and each path below starts with "/", so joining the two as
     * plain text gives one clean address.
     */
    const val URL = "https://api.vendor.example:48081"


    /**
     * PLACE_ORDER API
     */
    const val GetTariff = "/app-api/pay/order/get-tariff"
    const val GetPayCode = "/app-api/pay/order/get-pay"
    const val PlaceAnOrder = "/app-api/pay/order/create"
    const val SubmitOrder = "/app-api/pay/order/submit"
    const val GetGoodsDetail = "/app-api/pay/order/get-spu"
    /**
     * The {mac} placeholder is part of the text and must be replaced before the path is requested.
     */
    const val GetUserAssets = "/app-api/ble/get-account/{mac}"
    /**
     * The {expenseType} placeholder must likewise be replaced before use.
     */
    const val GetAllConsumptionDetails = "/app-api/ble/get-consumer-detail/{expenseType}"
    const val GetConsumptionDetail = "/app-api/ble/get-consumer"
    const val GetRechargeDetail = "/app-api/ble/get-recharge-detail"
    const val GooglePayNotify = "/app-api/pay/order/google-pay-notify"

    /**
     * Message
     */
    const val Connecting = 500
    const val InitSuccess = 100
    const val TtsChange = 101
    const val TransChange = 102
    const val ShowChange = 103
    const val LangChange = 104
    const val Unauthorized = 105

    //clearText
    const val ClearEditText = 109
    const val StartRecord = 110
    const val FinishRecord = 111
    const val RepeatText = 120

    const val NeedRecharge = 130

    const val LeftLang = "left_lang"
    const val RightLang = "right_lang"
    /**
     * These defaults equal LeftDefaultDialogue and RightDefaultDialogue (36 and 888), but they are
     * separate constants, so changing one pair leaves the other pair unchanged.
     */
    const val LeftDefault = 36
    const val RightDefault = 888
    const val LastClipboardAuto = "last_clipboardAuto"
    const val ShowSwitch = "switch_show"
    const val TtsSwitch = "switch_tts"
    const val TransSwitch = "switch_trans"
    const val MainFloat = "main_float"
    const val FloatSwitch = "switch_float"
    const val LowRechargeString = "low_recharge"
    const val LowRechargeInt = 10
    const val isGooglePay = true

    const val NOTI_ID = 1
    const val channelID = "com.valtator.speakfreely.channel"
    const val channelName = "channel_name"

    const val IsAgree = "isAgree"
    //url
    const val PrivacyPolicy_en =
        "https://docs.vendor.example/app/privacy-policy-en.html"
    const val PrivacyPolicy =
        "https://docs.vendor.example/app/privacy-policy-zh.html"
    const val PrivacyPolicy_ja =
        "https://docs.vendor.example/app/privacy-policy-ja.html"

    const val UseTip_en =
        "https://docs.vendor.example/app/instructions-en.html"
    const val UseTip = "https://docs.vendor.example/app/instructions-zh.html"
    const val UseTip_ja =
        "https://docs.vendor.example/app/instructions-ja.html"

    const val UserSchdule_en =
        "https://docs.vendor.example/app/user-agreement-en.html"
    const val UserSchdule =
        "https://docs.vendor.example/app/user-agreement-zh.html"
    const val UserSchdule_ja =
        "https://docs.vendor.example/app/user-agreement-ja.html"

    const val LangChangeDialogue = 108
    const val LeftLangDialogue = "left_lang_dialogue"
    const val RightLangDialogue = "right_lang_dialogue"
    const val LeftDefaultDialogue = 36
    const val RightDefaultDialogue = 888
    // 谷歌支付商品
    const val PREMIUM_PRODUCT = "premium_subscription"
    const val BASIC_PRODUCT = "sp_google10001"

}
