/*
 * Runs a two-sided spoken translation screen in which holding the left or right button records
 * speech in that side's language and shows the result translated into the other side's language.
 * Audio is streamed through NQRecongzerUtils, and asrCallBack keeps the recognised text in
 * originalData and sends it for translation. transCallBack then requests speech output and saves a
 * TransInfoBean that is appended to the list shown by DialogueAdapter. The isLeft flag links these
 * steps, and each language is re-read from the "left_lang_dialogue" and "right_lang_dialogue"
 * preference keys at every step. Connection events from PenOperation show or hide the disconnect
 * banner.
 */
package com.valtator.speakfreely.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtator.core.dialog.ConfirmDialogFragment
import com.valtator.core.utils.UIhelper
import com.valtator.core.view.ComEmptyView
import com.valtator.nqcore.base.BaseFragment
import com.valtator.nqcore.bean.EventBusCarrier
import com.valtator.nqcore.utils.NoViewModel
import com.valtator.pensdk.util.EasyLog
import com.valtator.speakfreely.R
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.ErrorType
import com.valtator.speakfreely.ble.OperationListener
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.constant.AppConstant
import com.valtator.speakfreely.databinding.FragmentTransBinding
import com.valtator.speakfreely.db.AppDataBase
import com.valtator.speakfreely.db.AppDbManager
import com.valtator.speakfreely.db.table.TransInfoBean
import com.valtator.speakfreely.ui.CWYLanguageActivity
import com.valtator.speakfreely.ui.adapter.DialogueAdapter
import com.valtator.speakfreely.util.CWYUtil
import com.valtator.speakfreely.util.MediaService
import com.google.gson.Gson
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import nq.com.ahlibrary.model.NQTransBean
import nq.com.ahlibrary.utils.ErrorCode
import nq.com.ahlibrary.utils.NQRecongzerUtils
import nq.com.ahlibrary.utils.NQSpeechUtils

import org.greenrobot.eventbus.EventBus

class DialogueFragment : BaseFragment<NoViewModel, FragmentTransBinding>() {
    private lateinit var adapter: DialogueAdapter
    /**
     * Records the side of the most recent press. It is set on every touch, and the callbacks read
     * it when they run, not when the recording started.
     */
    var isLeft: Boolean = true
    /**
     * Holds the last non-empty recognised text so that the translation callback can store it as
     * the source text of the saved entry.
     */
    private var originalData: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_trans

    /**
     * Filled from the database in initView. New translations are appended here, and a clear
     * empties it, each time followed by notifyDataSetChanged.
     */
    private lateinit var list: ArrayList<TransInfoBean>
    /**
     * Decides whether the disconnect banner is visible, wires the language, clear and hold-to-talk
     * controls, and loads the saved history. The banner stays visible unless the pen service has
     * been initialised and reports CONNECTED.
     */
    override fun initView(state: Bundle?) {
        if (PenOperation.instance.serviceInit){
            if (PenOperation.instance.connectState == ConnectState.CONNECTED){
                mViewBinding.clDisconnect.visibility=View.GONE
            }else{
                mViewBinding.clDisconnect.visibility=View.VISIBLE
            }
        }else{
            mViewBinding.clDisconnect.visibility=View.VISIBLE
        }
        mViewBinding.btnConnect.setOnClickListener {
            startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        }
        initLang()
        // Both language buttons open the same picker and pass "isLeft" so it knows which side's
        // preference to change. "isDialogue" is set on both.
        mViewBinding.tvLeft.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isLeft", true)
            bundle.putBoolean("isDialogue", true)
            startActivity(CWYLanguageActivity::class.java, bundle)
        }
        mViewBinding.tvRight.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isLeft", false)
            bundle.putBoolean("isDialogue", true)
            startActivity(CWYLanguageActivity::class.java, bundle)
        }
        mViewBinding.tvClear.setOnClickListener {
            dealClear()
        }
        // Hold-to-talk for the left speaker. If the pen is not connected, ACTION_DOWN returns
        // false after a toast, so this listener gets no later events of that gesture and never
        // calls stopRecord for a recording that did not start.
        mViewBinding.imgLeft.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN && PenOperation.instance.connectState != ConnectState.CONNECTED) {
                    UIhelper.showToastShort(R.string.str_mine_disconnect)
                    return false
                }
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        MediaService.instance.stop()
                        isLeft = true
                        mViewBinding.llSpeaking.visibility = View.VISIBLE
                        // The input language is the left preference, falling back to
                        // AppConstant.LeftDefaultDialogue when nothing is saved.
                        val inputLang = SPUtils.getInstance().getInt("left_lang_dialogue", AppConstant.LeftDefaultDialogue)
                        NQRecongzerUtils.getInstance(requireContext()).startRecordByStreamSpeakFreely(requireContext(),inputLang, PenOperation.instance.connectMac,requireContext().packageName,false,"taskId", asrCallBack)
                        EventBus.getDefault().post(EventBusCarrier(AppConstant.StartRecord))
                        // Starts a RecordTimeout coroutine on its own SupervisorJob scope and
                        // keeps it in job so the release branch can cancel it.
                        job = CoroutineScope(SupervisorJob()).launch(block = RecordTimeout(this@DialogueFragment))
                        // Returning true consumes the down event so that the matching ACTION_UP or
                        // ACTION_CANCEL reaches this listener.
                        return true
                    }

                    // CANCEL is handled like UP so recording also stops when a parent takes over
                    // the gesture. A timeout job still running is cancelled first.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        job?.apply {
                            if (!isCompleted) {
                                job?.cancel()
                            }
                        }
                        isLeft = true
                        mViewBinding.llSpeaking.visibility = View.GONE
                        EventBus.getDefault().post(EventBusCarrier(AppConstant.FinishRecord))
                        NQRecongzerUtils.getInstance(requireContext()).stopRecord()
                        return true
                    }

                    else -> return false
                }
            }

        });
        // Mirror of the left handler using the right language preference. This side starts no
        // timeout job and cancels none on release.
        mViewBinding.imgRight.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN && PenOperation.instance.connectState != ConnectState.CONNECTED) {
                    UIhelper.showToastShort(R.string.str_mine_disconnect)
                    return false
                }
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        MediaService.instance.stop()
                        isLeft = false
                        mViewBinding.llSpeaking.visibility = View.VISIBLE
                        val inputLang = SPUtils.getInstance().getInt("right_lang_dialogue", AppConstant.RightDefaultDialogue)
                        NQRecongzerUtils.getInstance(requireContext()).startRecordByStreamSpeakFreely(requireContext(),inputLang, PenOperation.instance.connectMac,requireContext().packageName,false,"taskId", asrCallBack)
                        EventBus.getDefault().post(EventBusCarrier(AppConstant.StartRecord))
                        return true
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        isLeft = false
                        mViewBinding.llSpeaking.visibility = View.GONE
                        EventBus.getDefault().post(EventBusCarrier(AppConstant.FinishRecord))
                        NQRecongzerUtils.getInstance(requireContext()).stopRecord()
                        return true
                    }

                    else -> return false
                }
            }

        });
        adapter = DialogueAdapter()
        val emptyView = ComEmptyView(requireContext(), 0, getString(R.string.str_dialogue_empty))
        mViewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mViewBinding.recyclerView.adapter = adapter
        adapter.isStateViewEnable = true
        adapter.stateView = emptyView.view
        list = ArrayList()
        // The history comes back from loadAllTransInfo and the list is scrolled to the last entry.
        list.addAll(AppDbManager.sIntance.loadAllTransInfo())
        adapter.submitList(list)
        mViewBinding.recyclerView.scrollToPosition(list.size-1)


    }

    /**
     * Registers this fragment for EventBus delivery and subscribes to pen events. The pen listener
     * is removed again in onDestroy.
     */
    override fun initData() {
        setRegEvent(true)
        PenOperation.instance.addOperationListener(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        PenOperation.instance.removeOperationListener(listener)
    }

    /**
     * Only LangChangeDialogue is handled here: the language labels are refreshed after the picker
     * changes a side.
     */
    override fun onEvent(event: EventBusCarrier?) {
        super.onEvent(event)
        when (event?.eventType) {
            AppConstant.LangChangeDialogue -> {//设置语种
                initLang()
            }
        }
    }

    /**
     * Looks up the display name for each side's saved language code among the CWYUtil beans and
     * sets the labels. If a code matches no bean, that label keeps its current text. Updates go
     * through runOnUiThread so they are applied on the main thread whichever thread calls this.
     */
    private fun initLang() {
        val leftInputLang = SPUtils.getInstance().getInt("left_lang_dialogue", AppConstant.LeftDefaultDialogue)
        val rightInputLang = SPUtils.getInstance().getInt("right_lang_dialogue", AppConstant.RightDefaultDialogue)
        val datas = CWYUtil.getCWYBeans()
        for (cwyBean in datas) {
            if (leftInputLang==cwyBean.code) {
                requireActivity().runOnUiThread(Runnable {
                    mViewBinding.tvLeft.text=cwyBean.name
                })
            }
            if (rightInputLang==cwyBean.code) {
                requireActivity().runOnUiThread(Runnable {
                    mViewBinding.tvRight.text=cwyBean.name
                })

            }
        }
    }

    /**
     * Asks for confirmation before clearing. On confirm, every entry in list is deleted from the
     * database in a single ProcessModelTransaction (skipped when the list is empty), then the
     * in-memory list is cleared and the view refreshed.
     */
    private fun dealClear() {
        val clearDialog = ConfirmDialogFragment.Builder().setLayout(R.layout.dialog_fragment_custom, requireActivity()).build()
        val tvCancel = clearDialog.getItemView(R.id.tv_cancel) as TextView
        val tvSure = clearDialog.getItemView(R.id.tv_ok) as TextView
        tvCancel.setOnClickListener {
            clearDialog.dismiss()
        }
        tvSure.setOnClickListener {
            if (list.isNotEmpty()) {
                FlowManager.getDatabase(AppDataBase::class.java)
                    .executeTransaction(ProcessModelTransaction.Builder<TransInfoBean>(ProcessModelTransaction.ProcessModel<TransInfoBean> { model, wrapper -> model.delete(wrapper) })
                        .addAll(list)
                        .build())
            }
            list.clear()
            adapter.notifyDataSetChanged()
            clearDialog.dismiss()
        }
        clearDialog.show(childFragmentManager, "clearDialog")
    }

    /**
     * The left button's timeout coroutine. It is null until the first left press.
     */
    private var job: Job? = null

    /**
     * Keeps the disconnect banner in step with the pen. CONNECTED hides it, DISCONNECTED shows it,
     * other states leave it unchanged, and an exception with error 211 also shows it.
     */
    private val listener = object : OperationListener {
        override fun onKeyEvent(state: Int) {
            super.onKeyEvent(state)
        }
        override fun onConnectStatus(connectState: ConnectState) {
            super.onConnectStatus(connectState)
            when(connectState){
                ConnectState.CONNECTED->{
                    mViewBinding.clDisconnect.visibility=View.GONE
                }
                ConnectState.DISCONNECTED->{
                    mViewBinding.clDisconnect.visibility=View.VISIBLE
                }
                else -> {
                }
            }
        }

        override fun onReceiveException(errorType: ErrorType, error: Int, message: String) {
            super.onReceiveException(errorType, error, message)
            if (error==211){
                mViewBinding.clDisconnect.visibility=View.VISIBLE
            }
        }
    }

    /**
     * Handles the translation reply, which arrives as JSON parsed into NQTransBean. Only code
     * 20000000 counts as success, and any other code or a failure shows the same
     * translation-failed toast.
     */
    private val transCallBack = object : NQSpeechUtils.ITransCallback {
        override fun onSuccess(data: String?) {
            EasyLog.DEFAULT.i(data)
            val nqTransBean = Gson().fromJson<NQTransBean>(data,
                NQTransBean::class.java)
            if (nqTransBean.code == 20000000) {
                // The output language is always the opposite side: for a left press it reads the
                // right preference, and for a right press the left one.
                val outLang = if (isLeft) SPUtils.getInstance().getInt("right_lang_dialogue", AppConstant.RightDefaultDialogue) else
                    SPUtils.getInstance().getInt("left_lang_dialogue", AppConstant.LeftDefaultDialogue)

                // Each "%" is sent as "%25", so a translated "50%" goes to the speech request as
                // "50%25". This is the percent-encoded form of the sign itself.
                var str = nqTransBean.data
                // 判断是否含有 "%" 字符
                if (str.contains("%")) {
                    // 将 "%" 替换为 "%25"
                    str = str.replace("%", "%25")
                }

                // The speech request uses the modified text, while the saved entry below keeps the
                // unmodified nqTransBean.data.
                NQSpeechUtils.getTTSUrlSpeekFreely(str, outLang.toString(), 0, PenOperation.instance.connectMac,requireActivity().packageName,ttsCallBack)

                // The entry is built, saved with save(), appended and scrolled into view on the UI
                // thread. Its languages are read from the preferences again at this moment.
                requireActivity().runOnUiThread(Runnable {
                    val transInfo = TransInfoBean()
                    transInfo.isLeft=isLeft
                    transInfo.dateTime=System.currentTimeMillis()
                    transInfo.fromLanguage= if (isLeft) SPUtils.getInstance().getInt("left_lang_dialogue", AppConstant.LeftDefaultDialogue) else
                        SPUtils.getInstance().getInt("right_lang_dialogue", AppConstant.RightDefaultDialogue)
                    transInfo.fromInfo=originalData
                    transInfo.toLanguage=if (isLeft) SPUtils.getInstance().getInt("right_lang_dialogue", AppConstant.RightDefaultDialogue) else
                        SPUtils.getInstance().getInt("left_lang_dialogue", AppConstant.LeftDefaultDialogue)
                    transInfo.toInfo= nqTransBean.data
                    transInfo.save()
                    list.add(transInfo)
                    adapter.notifyDataSetChanged()
                    mViewBinding.recyclerView.scrollToPosition(list.size-1)
                })
            } else {
                UIhelper.showToastShort(R.string.str_trans_fail)
            }
        }

        override fun onFailed(taskId: String?, code: Int, message: String?) {
            UIhelper.showToastShort(R.string.str_trans_fail)
        }
    }
    private val ttsCallBack = DialogueTtsCallBack()
    /**
     * Receives streaming recognition results and chains each non-empty one into a translation
     * request whose result arrives in transCallBack.
     */
    private val asrCallBack = object : NQRecongzerUtils.INQASRCallback {
        override fun onSuccess(data: String?, taskId: String?) {
            EasyLog.DEFAULT.e("$data-----$taskId")
            // Null or empty recognition output is ignored, so no translation is requested and
            // originalData keeps its previous value.
            if (TextUtils.isEmpty(data)) return
            val inputLang = if (isLeft) SPUtils.getInstance().getInt("left_lang_dialogue", AppConstant.LeftDefaultDialogue) else
                SPUtils.getInstance().getInt("right_lang_dialogue", AppConstant.RightDefaultDialogue)
            val outLang = if (isLeft) SPUtils.getInstance().getInt("right_lang_dialogue", AppConstant.RightDefaultDialogue) else
                SPUtils.getInstance().getInt("left_lang_dialogue", AppConstant.LeftDefaultDialogue)
            originalData=data
            // Language codes are stored as ints but passed to the translation call as strings, for
            // example code 3 is sent as "3".
            NQSpeechUtils.getTransSpeekFreely(
                data, inputLang.toString(), outLang.toString(),PenOperation.instance.connectMac, requireContext().packageName,"taskId", transCallBack
            )
        }

        // Maps recognition error codes to user feedback. Code -20099 also disconnects the pen
        // before showing the unauthorized message, and 10000009 posts NeedRecharge instead of
        // showing a toast. Unlisted codes get the generic recognition-failed toast.
        override fun onFailed(errorCode: Int, taskId: String?) {
            EasyLog.DEFAULT.e("$errorCode-----$taskId")
            when (errorCode) {
                ErrorCode.RECONGER_RESULT_EMPTY, 10000005 -> UIhelper.showToastShort(R.string.str_recon_fail_null)
                ErrorCode.RECONGER_SERVICE_FAILED -> ToastUtils.showShort(R.string.str_net_error)
                -20099 -> {
                    PenOperation.instance.disconnect()
                    ToastUtils.showShort(R.string.str_unauthorized_title)
                }
                10000009 -> EventBus.getDefault().post(EventBusCarrier(AppConstant.NeedRecharge))
                else -> UIhelper.showToastShort(R.string.str_recon_fail)
            }
        }
        // Level updates are only logged.
        override fun onLevel(level: Double) {
            EasyLog.DEFAULT.e(level)
        }
    }
}
