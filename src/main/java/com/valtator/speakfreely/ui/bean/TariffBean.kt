/*
 * Holds three float tariff rates for video, translation and phone, each zero by default.
 */
package com.valtator.speakfreely.ui.bean

class TariffBean {
    var videoTariff = 0f
    var transTariff = 0f
    var phoneTariff = 0f
}
