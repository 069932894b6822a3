/*
 * Handles home-screen speech synthesis results: a returned audio location is played, a null one is
 * ignored, and a failure shows a play-failed toast.
 */
package com.valtator.speakfreely.ui.fragment

import com.valtator.core.utils.UIhelper
import com.valtator.speakfreely.R
import com.valtator.speakfreely.util.MediaService
import nq.com.ahlibrary.utils.NQSpeechUtils

/**
 * 首页文本语音合成完成回调
 */
class MainTtsCallBack : NQSpeechUtils.INQTTSCallback {
    override fun onSuccess(url: String?) {
        url?.run {
            MediaService.instance.play(this)
        }
    }

    override fun onFailed(code: Int) {
        UIhelper.showToastShort(R.string.str_play_fail)
    }
}
