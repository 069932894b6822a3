/*
 * Runs the main translation screen: it seeds its switches from SPUtils preferences and mirrors
 * each change into the matching control of the floating window looked up under the tag
 * "main_float". Pen connection and key events reach the listener, which initData registers with
 * PenOperation and onDestroy removes. That listener toggles the disconnect panels and the speaking
 * indicators both here and in the floating window. Text typed in editContent, or pulled from the
 * clipboard in onResume, goes to NQSpeechUtils. transCallBack then copies the result to the
 * clipboard, stores it as "last_clipboardAuto", may request TTS, and posts ClearEditText so
 * onEvent clears the box and shows the result in the floating window.
 */
package com.valtator.speakfreely.ui.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.valtator.core.utils.UIhelper
import com.valtator.core.view.PerfectClickListener
import com.valtator.nqcore.BaseApplication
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
import com.valtator.speakfreely.databinding.FragmentMainBinding
import com.valtator.speakfreely.ui.CWYLanguageActivity
import com.valtator.speakfreely.ui.MainActivity
import com.valtator.speakfreely.ui.bean.RepeatBean
import com.valtator.speakfreely.util.AppUtils
import com.valtator.speakfreely.util.CWYUtil
import com.valtator.speakfreely.util.FloatUtil
import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import nq.com.ahlibrary.model.NQTransBean
import nq.com.ahlibrary.utils.NQSpeechUtils

import org.greenrobot.eventbus.EventBus

/**
 *
 *描述: 主页内容界面
 */
class MainFragment : BaseFragment<NoViewModel, FragmentMainBinding>() {

    val mScope: CoroutineScope = MainScope()
    /**
     * Cached root view of the floating window, filled lazily by judgeFloatIsNull; every lookup on
     * it is null-safe, so floating-window updates do nothing while no window view has been found.
     */
    internal var floatView: View? = null
    /**
     * Set to true only by onResume just before it loads clipboard text. While set,
     * afterTextChanged translates right to left and transCallBack picks the left language for TTS.
     * A successful, failed or rejected translation sets it back to false.
     */
    private var isClipboardAuto = false //用于判断是自动还是手动触发的翻译
    /**
     * Text that imgSound replays. It is filled from each successful translation or from a
     * RepeatText event, and imgClean empties it.
     */
    private var ttsText = ""
    private var ttsLang = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    /**
     * Shared disconnect handler, used for the DISCONNECTED state and for exception code 211. It
     * shows the in-screen disconnect panel and hides the large speaking image. In the floating
     * window it shows llDisconnect and hides both the connect view and the result text.
     */
    private fun disConnect(){
        mViewBinding.clDisconnect.visibility = View.VISIBLE
        mViewBinding.imgLarge.visibility = View.GONE
        judgeFloatIsNull()
        val llDisconnect = floatView?.findViewById<LinearLayout>(R.id.llDisconnect)
        val viewConnect = floatView?.findViewById<View>(R.id.view_connect)
        val tvContent = floatView?.findViewById<TextView>(R.id.tv_content)
        llDisconnect?.visibility = View.VISIBLE
        viewConnect?.visibility = View.GONE
        tvContent?.visibility = View.GONE
    }

    /**
     * Pen callbacks, added in initData and removed in onDestroy. Only the key-event branches
     * switch to a UI thread themselves; the connection branches touch views directly.
     */
    private val listener = object : OperationListener {
        override fun onConnectStatus(connectState: ConnectState) {
            super.onConnectStatus(connectState)
            when (connectState) {
                ConnectState.CONNECTED -> {
                    // On connect the in-screen panel is hidden. In the floating window the result
                    // text and disconnect row are hidden and view_connect is shown, before the
                    // success toast.
                    mViewBinding.clDisconnect.visibility = View.GONE
                    judgeFloatIsNull()
                    val llDisconnect = floatView?.findViewById<LinearLayout>(R.id.llDisconnect)
                    val viewConnect = floatView?.findViewById<View>(R.id.view_connect)
                    val tvContent = floatView?.findViewById<TextView>(R.id.tv_content)
                    tvContent?.visibility = View.GONE
                    llDisconnect?.visibility = View.GONE
                    viewConnect?.visibility = View.VISIBLE
                    UIhelper.showToastShort(R.string.str_connect_success)
                }
                ConnectState.DISCONNECTED -> {
                    disConnect()
                }
                else -> {}
            }
        }

        override fun onReceiveException(errorType: ErrorType, error: Int, message: String) {
            super.onReceiveException(errorType, error, message)
            // Only error code 211 changes the UI; every other exception is passed to the default
            // handler and otherwise ignored.
            if (error == 211) {
                disConnect()
            }
        }

        override fun onKeyEvent(state: Int) {
            super.onKeyEvent(state)
            when (state) {
                // Key down swaps the floating window's idle view for the speaking icon and empties
                // the edit box. The large in-screen image is shown only while the floating window
                // switch is off, so the indicator appears in one place.
                1 -> {
                    // 按键按下
                    val activity = ActivityUtils.getTopActivity()
                    // Uses the top activity's UI thread, which need not be this fragment's host
                    // activity.
                    activity.runOnUiThread {
                        judgeFloatIsNull()
                        val viewConnect =
                            floatView?.findViewById<View>(R.id.view_connect)
                        val imgSpeak =
                            floatView?.findViewById<ImageView>(R.id.img_speak)
                        val showTextTV = floatView?.findViewById<TextView>(R.id.tv_content)
                        imgSpeak?.visibility = View.VISIBLE
                        viewConnect?.visibility = View.GONE
                        showTextTV?.visibility = View.GONE

                        // Emptying the box fires afterTextChanged, which only sends a translation
                        // while isClipboardAuto is set.
                        mViewBinding.editContent.setText("")
                        if (!SPUtils.getInstance().getBoolean("switch_float",false)){//是否显示悬浮窗
                            mViewBinding.imgLarge.visibility = View.VISIBLE
                        }
                    }
                }
                // Key up reverses the key-down icons. tv_content is left as it was, so an earlier
                // result stays hidden until ClearEditText shows the next one.
                0 -> {
                    val activity = ActivityUtils.getTopActivity()
                    activity.runOnUiThread {
                        judgeFloatIsNull()
                        val viewConnect =
                            floatView?.findViewById<View>(R.id.view_connect)
                        val imgSpeak =
                            floatView?.findViewById<ImageView>(R.id.img_speak)
                        imgSpeak?.visibility = View.GONE
                        viewConnect?.visibility = View.VISIBLE
                        mViewBinding.imgLarge.visibility = View.GONE
                    }
                    // 按键抬起
                }
                else -> {}
            }
        }
    }

    override fun initView(state: Bundle?) {
        mViewBinding.btnConnect.setOnClickListener {
            // The cast assumes the host is MainActivity. Bluetooth settings open only if
            // permissionFlag is already true right after permission() returns.
            val mainActivity = activity as MainActivity
            mainActivity.permission()
            if (mainActivity.permissionFlag) {
                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                startActivity(intent)
            }
        }
        // Each switch starts from its own preference default: switch_trans true, switch_tts false,
        // switch_show false, switch_float false. Its listener writes the value back and copies it
        // into the floating window's matching control.
        mViewBinding.switchTrans.setChecked(
            SPUtils.getInstance()
                .getBoolean("switch_trans", true)
        )
        mViewBinding.switchTrans.setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtils.getInstance()
                .put("switch_trans", isChecked)
            judgeFloatIsNull()
            val tansCheckBox = floatView?.findViewById<CheckBox>(R.id.checkbox_trans)
            tansCheckBox?.setChecked(isChecked)
        }
        // Tapping the row flips the switch, so the preference write and the floating-window update
        // happen only in the switch's listener.
        mViewBinding.edit1Left.setOnClickListener {
            mViewBinding.switchTrans.setChecked(!mViewBinding.switchTrans.isChecked())
        }

        mViewBinding.switchPlay.setChecked(
            SPUtils.getInstance()
                .getBoolean("switch_tts", false)
        )
        mViewBinding.switchPlay.setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtils.getInstance()
                .put("switch_tts", isChecked)
            judgeFloatIsNull()
            val ttsCheckBox = floatView?.findViewById<CheckBox>(R.id.checkbox_play)
            ttsCheckBox?.setChecked(isChecked)
            // The sound icon always reflects switch_tts; onEvent applies the same rule for
            // TtsChange.
            if (isChecked) {
                mViewBinding.imgSound.setImageResource(R.mipmap.icon_sound)
            } else {
                mViewBinding.imgSound.setImageResource(R.mipmap.icon_un_sound)
            }
        }
        mViewBinding.edit1Right.setOnClickListener {
            mViewBinding.switchPlay.setChecked(!mViewBinding.switchPlay.isChecked)
        }
        mViewBinding.switchShowWay.setChecked(
            SPUtils.getInstance()
                .getBoolean("switch_show", false)
        )
        mViewBinding.switchShowWay.setOnCheckedChangeListener { buttonView, isChecked ->
            SPUtils.getInstance()
                .put("switch_show", isChecked)
            judgeFloatIsNull()
            val showWayTV = floatView?.findViewById<QMUIRoundButton>(R.id.btn_show_way)
            // When switch_show is on, the button reads str_trans_text and the clipboard later gets
            // only the translation. When it is off, the button reads str_text and the clipboard
            // gets translation plus source, e.g. "Hello(你好)".
            showWayTV?.text =
                getString(if (isChecked) R.string.str_trans_text else R.string.str_text)
        }

        mViewBinding.rlShowWay.setOnClickListener {
            mViewBinding.switchShowWay.setChecked(!mViewBinding.switchShowWay.isChecked)
        }

        //是否显示悬浮窗
        mViewBinding.switchShowFloat.setChecked(
            SPUtils.getInstance()
                .getBoolean("switch_float", false)
        )
        // Reopens the floating window on start if it was left switched on.
        if (SPUtils.getInstance()
                .getBoolean("switch_float", false)
        )showFloat()
        mViewBinding.switchShowFloat.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            SPUtils.getInstance()
                .put("switch_float", isChecked)
           if (isChecked){
               showFloat()
           }else{
               FloatUtil.dismiss()
           }

        }
        mViewBinding.rlShowFloat.setOnClickListener {
            // Toggles from the stored value, not the switch state. It writes the inverse, then
            // shows the window when it was off or dismisses it when it was on.
            val state = SPUtils.getInstance()
                .getBoolean("switch_float", false)
            mViewBinding.switchShowFloat.setChecked(!state)
            SPUtils.getInstance().put("switch_float",!state)
            if (!state){
                showFloat()
            }else{
                FloatUtil.dismiss()
            }
        }

        initLang()
        // isLeft tells CWYLanguageActivity which side's language to change; isDialogue is false
        // for both sides of this screen.
        mViewBinding.llLeft.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isLeft", true)
            bundle.putBoolean("isDialogue", false)
            startActivity(CWYLanguageActivity::class.java, bundle)
        }
        mViewBinding.llRight.setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isLeft", false)
            bundle.putBoolean("isDialogue", false)
            startActivity(CWYLanguageActivity::class.java, bundle)
        }

        //语言切换
        mViewBinding.imgChangeTrans.setOnClickListener {
            //交换左右的语言代码
            val leftCode = SPUtils.getInstance()
                .getInt("left_lang", AppConstant.LeftDefault)
            val rightCode = SPUtils.getInstance()
                .getInt("right_lang", AppConstant.RightDefault)
            // Both swapped codes are written before initLang reads them back. With left 3 and
            // right 5 the preferences end as left 5 and right 3.
            SPUtils.getInstance()
                .put("left_lang", rightCode)
            SPUtils.getInstance()
                .put("right_lang", leftCode)
            initLang()
        }

        // Checks run in order: non-empty text, pen connected, network available. A missing network
        // also disconnects the pen before the toast.
        mViewBinding.btnTrans.setOnClickListener(object : PerfectClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (TextUtils.isEmpty(mViewBinding.editContent.text.toString())) {
                    UIhelper.showToastShort(R.string.str_not_null)
                    return
                }
                if (PenOperation.instance.connectState != ConnectState.CONNECTED) {
                    UIhelper.showToastShort(R.string.str_mine_disconnect)
                    return
                }
                if (!BaseApplication.getInstance()!!.network) {
                    PenOperation.instance.disconnect()
                    UIhelper.showToastShort(R.string.str_net_error)
                    return
                }
                val lastClipboardAuto = SPUtils.getInstance()
                    .getString("last_clipboardAuto")
                // Text identical to the last result put on the clipboard is not sent again, so a
                // pasted-back translation is not re-translated.
                if (!TextUtils.isEmpty(lastClipboardAuto)) {
                    if (lastClipboardAuto == mViewBinding.editContent.text.toString()) {
                        return
                    }
                }
                // A manual translation always goes left to right; the clipboard path in
                // afterTextChanged sends the codes in reverse order.
                isClipboardAuto = false
                NQSpeechUtils.getTransSpeekFreely(
                    mViewBinding.editContent.text.toString(),
                    SPUtils.getInstance()
                        .getInt("left_lang", AppConstant.LeftDefault).toString(),
                    SPUtils.getInstance()
                        .getInt("right_lang", AppConstant.RightDefault).toString(),
                    PenOperation.instance.connectMac,
                    requireContext().packageName,
                    "taskId",
                    transCallBack
                )
            }

        })

        // Replays only while switch_tts is on and ttsText is not empty. Each "%" becomes "%25"
        // before sending, so "50%" is sent as "50%25"; all other characters pass unchanged.
        mViewBinding.imgSound.setOnClickListener {
            if (SPUtils.getInstance()
                    .getBoolean("switch_tts", false) && !TextUtils.isEmpty(ttsText)
            ) {
                NQSpeechUtils.getTTSUrlSpeekFreely(
                    if (ttsText.contains("%")) ttsText.replace(
                        "%",
                        "%25"
                    ) else ttsText,
                    ttsLang,
                    0,
                    PenOperation.instance.connectMac,
                    requireContext().packageName,
                    ttsCallBack
                )
            }
        }

        // Sets the starting panel: it is hidden only if the pen service is initialised and already
        // connected.
        if (PenOperation.instance.serviceInit
            && PenOperation.instance.connectState == ConnectState.CONNECTED
        ) {
            mViewBinding.clDisconnect.visibility = View.GONE
        } else {
            mViewBinding.clDisconnect.visibility = View.VISIBLE
        }

        mViewBinding.imgClean.setOnClickListener {
            // Clearing also empties ttsText, so imgSound stays silent until the next result;
            // ttsLang is kept.
            mViewBinding.editContent.setText("")
            ttsText = ""
        }
    }

    /**
     * Both callbacks hold this fragment and are registered before show() is called on the floating
     * window.
     */
    private fun showFloat() {
        val activity = requireActivity()
        FloatUtil.show(activity).registerCallback {
            createResult(FloatCreateCallback(this@MainFragment))
            dismiss(FloatDismissCallback(this@MainFragment))
        }.show()
    }

    override fun initData() {
        setRegEvent(true)
        PenOperation.instance.addOperationListener(listener)
        // Only afterTextChanged acts; it fires on every edit, including the empty text set by
        // clears.
        mViewBinding.editContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // onResume sets "" before raising the flag and the clipboard text after it. That
                // way only the clipboard text is translated, right to left, the reverse of
                // btnTrans.
                if (isClipboardAuto) {
                    NQSpeechUtils.getTransSpeekFreely(
                        mViewBinding.editContent.text.toString(),
                        SPUtils.getInstance()
                            .getInt("right_lang", AppConstant.RightDefault).toString(),
                        SPUtils.getInstance()
                            .getInt("left_lang", AppConstant.LeftDefault).toString(),
                        PenOperation.instance.connectMac,
                        requireContext().packageName,
                        "taskId",
                        transCallBack
                    )
                }

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addOperationListener in initData, so the listener stops touching this
        // fragment's views once it is destroyed.
        PenOperation.instance.removeOperationListener(listener)
    }

    /**
     * Looks the window up only while the cache is null; once found, the cached view is reused
     * without another lookup.
     */
    private fun judgeFloatIsNull(){
        if (floatView==null){
            floatView = EasyFloat.getFloatView("main_float")
        }
    }

    /**
     * 语音合成回调
     */
    private val ttsCallBack = MainTtsCallBack()

    /**
     * Result handler for both translation paths. It parses the JSON with Gson, builds the
     * clipboard text, stores TTS data, and on the UI thread resets isClipboardAuto, posts
     * ClearEditText and calls sendResult.
     */
    private val transCallBack: NQSpeechUtils.ITransCallback =
        object : NQSpeechUtils.ITransCallback {
            override fun onSuccess(result: String?) {
                EasyLog.DEFAULT.i(result)
                val nqTransBean = Gson().fromJson(result, NQTransBean::class.java)
                // Only code 20000000 counts as success; any other code shows the failure toast and
                // clears the clipboard flag.
                if (nqTransBean.code == 20000000) {
                    //对翻译的结果进行操作
                    val clipboard =
                        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager//获取剪贴板管理器
                    // With data "Hello" and content "你好", switch_show on gives "Hello" and off
                    // gives "Hello(你好)".
                    val dataString: String = if (SPUtils.getInstance()
                            .getBoolean("switch_show", false)
                    ) nqTransBean.data else (nqTransBean.data + "(" + nqTransBean.content + ")")
                    // ttsText keeps only the translation. ttsLang is the target side: left for
                    // clipboard translations, which run right to left, and right for manual ones.
                    ttsText = nqTransBean.data
                    ttsLang =
                        if (isClipboardAuto) SPUtils.getInstance()
                            .getInt("left_lang", AppConstant.LeftDefault)
                            .toString() else SPUtils.getInstance()
                            .getInt("right_lang", AppConstant.RightDefault).toString()
                    // The clipboard result is also stored as last_clipboardAuto, so onResume and
                    // btnTrans treat it as already handled and do not translate it again.
                    val mClipData = ClipData.newPlainText(null, dataString)
                    clipboard.setPrimaryClip(mClipData)
                    SPUtils.getInstance()
                        .put("last_clipboardAuto", dataString)
                    // Both branches end in the same UI-thread block; the TTS branch first asks for
                    // speech of the translation in the target language, with the same "%" escaping
                    // as imgSound.
                    if (!SPUtils.getInstance().getBoolean("switch_tts", false)) {
                        val activity = requireActivity()
                        activity.runOnUiThread {
                            isClipboardAuto = false
                            EventBus.getDefault()
                                .post(EventBusCarrier(AppConstant.ClearEditText, dataString))
                            PenOperation.instance.sendResult()//翻译成功后发送通知
                        }

                    } else {
                        NQSpeechUtils.getTTSUrlSpeekFreely(if (nqTransBean.data.contains("%")) nqTransBean.data.replace(
                            "%",
                            "%25"
                        ) else nqTransBean.data,
                            if (isClipboardAuto) SPUtils.getInstance()
                                .getInt("left_lang", AppConstant.LeftDefault)
                                .toString() else SPUtils.getInstance()
                                .getInt("right_lang", AppConstant.RightDefault)
                                .toString(),
                            0,
                            PenOperation.instance.connectMac,
                            requireContext().packageName,
                            ttsCallBack)
                        val activity = requireActivity()
                        activity.runOnUiThread(Runnable {
                            isClipboardAuto = false
                            EventBus.getDefault().post(
                                EventBusCarrier(
                                    AppConstant.ClearEditText,
                                    dataString
                                )
                            )
                            PenOperation.instance.sendResult()//翻译成功后发送通知
                        })
                    }
                } else {
                    UIhelper.showToastShort(R.string.str_trans_fail)
                    isClipboardAuto = false
                }
            }

            // A failure only resets the flag: no toast is shown and ttsText keeps its old value.
            override fun onFailed(taskId: String?, code: Int, message: String?) {
                //翻译失败
                isClipboardAuto = false
            }
        }

    /**
     * 初始化语言
     */
    private fun initLang() {
        // Scans every entry from CWYUtil.getCWYBeans. If no code matches, the label keeps its old
        // text; if several match, the last posted update is applied last.
        val leftCode = SPUtils.getInstance()
            .getInt("left_lang", AppConstant.LeftDefault)
        val rightCode = SPUtils.getInstance()
            .getInt("right_lang", AppConstant.RightDefault)
        val datas = CWYUtil.getCWYBeans()
        for (bean in datas) {
            if (leftCode == bean.code) {
                requireActivity().runOnUiThread {
                    mViewBinding.tvLeft.text = bean.name
                }
            }
            if (rightCode == bean.code) {
                requireActivity().runOnUiThread {
                    mViewBinding.tvRight.text = bean.name
                }
            }
        }
    }

    /**
     * The first onResume only records the current clipboard as already seen, so text copied before
     * opening the screen is never translated automatically.
     */
    var clipboardFirst = true
    override fun onResume() {
        super.onResume()
        // Focus and cursor placement are posted at 100 ms; the keyboard hide and clipboard check
        // follow at 300 ms.
        mViewBinding.editContent.postDelayed(Runnable {
            mViewBinding.editContent.requestFocus() //获取焦点
            mViewBinding.editContent.setSelection(mViewBinding.editContent.text.length)
        }, 100)
        mViewBinding.editContent.postDelayed(Runnable {
            KeyboardUtils.hideSoftInput(requireActivity())
            if (clipboardFirst) {
                clipboardFirst = false
                val copy = AppUtils.getCopy(requireContext())
                if (!TextUtils.isEmpty(copy)) {
                    SPUtils.getInstance()
                        .put("last_clipboardAuto", copy)
                }
            } else {
                // Later resumes read the clipboard only while the pen is connected.
                if (PenOperation.instance.connectState != ConnectState.CONNECTED) {
                    return@Runnable
                }
                val copy = AppUtils.getCopy(requireContext())
                if (!TextUtils.isEmpty(copy)) {
                    val lastClipboardAuto = SPUtils.getInstance()
                        .getString("last_clipboardAuto")
                    // The clipboard is loaded when nothing has been stored yet or when it differs
                    // from the stored value; an equal text is left alone.
                    if (TextUtils.isEmpty(lastClipboardAuto)) {
                        mViewBinding.editContent.setText("")
                        isClipboardAuto = true
                        mViewBinding.editContent.setText(copy)
                    } else {
                        if (copy != lastClipboardAuto) {
                            mViewBinding.editContent.setText("")
                            isClipboardAuto = true
                            mViewBinding.editContent.setText(copy)
                        }
                    }
                }
            }
        }, 300)
    }

    override fun onEvent(event: EventBusCarrier?) {
        super.onEvent(event)
        // setChecked fires a switch's listener only when the value actually changes; that listener
        // writes the same value back and updates the floating window.
        when (event?.eventType) {
            AppConstant.TtsChange -> {
                mViewBinding.switchPlay.setChecked(
                    SPUtils.getInstance()
                        .getBoolean("switch_tts", false)
                )
                if (SPUtils.getInstance()
                        .getBoolean("switch_tts", false)
                ) mViewBinding.imgSound.setImageResource(
                    R.mipmap.icon_sound
                ) else mViewBinding.imgSound.setImageResource(R.mipmap.icon_un_sound)
            }
            AppConstant.TransChange -> mViewBinding.switchTrans.setChecked(
                SPUtils.getInstance()
                    .getBoolean("switch_trans", true)
            )
            AppConstant.ShowChange -> mViewBinding.switchShowWay.setChecked(
                SPUtils.getInstance()
                    .getBoolean("switch_show", false)
            )
            // initLang is posted to the UI thread because the event may arrive on another thread.
            AppConstant.LangChange -> {
                //重新显示语言
                requireActivity().runOnUiThread { initLang() }
            }
            AppConstant.ClearEditText ->
                requireActivity().runOnUiThread {
                    mViewBinding.editContent.setText("")
                    //翻译后兼容显示转写结果
                    judgeFloatIsNull()
                    val showTextTV = floatView?.findViewById<TextView>(R.id.tv_content)
                    showTextTV?.visibility = View.VISIBLE
                    val viewConnect = floatView?.findViewById<View>(R.id.view_connect)
                    viewConnect?.visibility = View.GONE
                    //显示结果
                    val result =
                        event.eventObj as String
                    // An empty result keeps whatever tv_content showed before.
                    if (!TextUtils.isEmpty(result)){
                        showTextTV?.text = result
                    }
                }
            AppConstant.RepeatText ->{
                // Lets another screen set the text and language that imgSound replays.
                val repeatBean = event.eventObj as RepeatBean
                ttsText = repeatBean.text
                ttsLang =  repeatBean.lang
            }
            else -> {}
        }
    }
}
