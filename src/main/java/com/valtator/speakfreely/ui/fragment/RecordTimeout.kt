/*
 * A suspending task for the dialogue fragment that waits sixty seconds. It then ends recording and
 * hides the speaking hint on the UI thread.
 */
package com.valtator.speakfreely.ui.fragment

import android.view.View
import com.valtator.nqcore.bean.EventBusCarrier
import com.valtator.speakfreely.constant.AppConstant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import nq.com.ahlibrary.utils.NQRecongzerUtils
import org.greenrobot.eventbus.EventBus

/**
 * 60秒后停止录音并隐藏说话提示
 */
internal class RecordTimeout(private val fragment: DialogueFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(60000)
        // Views and fragment fields are changed after the delay, so the work is posted to the main
        // thread. requireActivity throws if the fragment has been detached by then.
        fragment.requireActivity().runOnUiThread {
            fragment.isLeft = true
            EventBus.getDefault().post(EventBusCarrier(AppConstant.FinishRecord))
            NQRecongzerUtils.getInstance(fragment.requireContext()).stopRecord()
            fragment.mViewBinding.llSpeaking.visibility = View.GONE
        }
    }
}
