/*
 * Handles the two-person dialogue's speech synthesis result: a returned audio location is logged
 * and played, and a failure shows a play-failed toast.
 */
package com.valtator.speakfreely.ui.fragment

import com.valtator.core.utils.UIhelper
import com.valtator.pensdk.util.EasyLog
import com.valtator.speakfreely.R
import com.valtator.speakfreely.util.MediaService
import nq.com.ahlibrary.utils.NQSpeechUtils

/**
 * 双人文本语音合成完成回调
 */
class DialogueTtsCallBack : NQSpeechUtils.INQTTSCallback {
    override fun onSuccess(url: String?) {
        // A null url does nothing, and no toast is shown.
        url?.run {
            EasyLog.DEFAULT.e(this)
            MediaService.instance.play(this)
        }
    }

    override fun onFailed(code: Int) {
        UIhelper.showToastShort(R.string.str_play_fail)
    }

}
