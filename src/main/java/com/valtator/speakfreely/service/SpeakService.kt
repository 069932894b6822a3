/*
 * Runs as a foreground service that ties a pen device, reached through PenOperation, to speech
 * recognition, translation and spoken playback. System Bluetooth broadcasts and pen status
 * callbacks decide when PenOperation connects or disconnects. Pen key events start and stop a
 * recording whose byte chunks stream into the recognizer. Recognized text goes either straight to
 * the clipboard, the floating view and EventBus, or first through translation and then to the same
 * places, and can be spoken via TTS and MediaService. The service both posts and consumes EventBus
 * events such as InitSuccess and Connecting, and retryFlag plus the shared NingQu handler steer
 * one connection attempt at a time over bonded devices.
 */
package com.valtator.speakfreely.service

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.valtator.core.utils.UIhelper
import com.valtator.nqcore.BaseApplication
import com.valtator.nqcore.app.NingQu
import com.valtator.nqcore.bean.EventBusCarrier
import com.valtator.pensdk.util.EasyLog
import com.valtator.speakfreely.R
import com.valtator.speakfreely.audio.AudioRecorder
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.ErrorType
import com.valtator.speakfreely.ble.OperationListener
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.constant.AppConstant
import com.valtator.speakfreely.ui.MainActivity
import com.valtator.speakfreely.ui.bean.RepeatBean
import com.valtator.speakfreely.util.MediaService
import com.google.gson.Gson
import com.lzf.easyfloat.EasyFloat

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import nq.com.ahlibrary.model.NQTransBean
import nq.com.ahlibrary.utils.ErrorCode
import nq.com.ahlibrary.utils.NQRecongzerUtils
import nq.com.ahlibrary.utils.NQSpeechUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the AudioRecorder listener, so every chunk the recorder captures comes back through
 * onRecording and is pushed into the recognizer stream.
 */
class SpeakService : Service(), AudioRecorder.AudioRecorderListener {

    // 获取通信接口实例
    private val mBinder: IBinder = LocalBinder(this)
    /**
     * Clients get a LocalBinder that reaches this service only through a weak reference.
     */
    override fun onBind(intent: Intent?): IBinder {
        return mBinder
    }

    /**
     * Created in onCreate before the pen listener is registered, so a key event can never reach
     * startRecord or stopRecord before this is set.
     */
    private lateinit var mAudioRecorder: AudioRecorder

    /**
     * Bonded devices that pass the same address-prefix and name checks as connect(); this class
     * only adds to it, and it is handed as-is as the payload of the first Connecting event.
     */
    val devices: MutableSet<BluetoothDevice> = mutableSetOf()

    /**
     * Written from the Bluetooth receiver, the pen listener and the service's own events. It
     * starts true, turns true again on CONNECTED, and is cleared when InitSuccess is posted or
     * when the system reports a link to a device. That lets error 211 post InitSuccess at most
     * once between connections.
     */
    @Volatile
    private var retryFlag = true

    /**
     * Handles one recognized sentence. With translation on (the default), it sends the text out
     * and the result arrives later in transCallBack. With translation off, it publishes the raw
     * text itself. isLeft picks the direction: with left_lang=1, right_lang=2 and isLeft=false,
     * the request goes from "2" to "1".
     */
    private fun dealAsrResult(text: String) {
        val lang = SPUtils.getInstance().getInt("left_lang", AppConstant.LeftDefault)
        val lang_right = SPUtils.getInstance().getInt("right_lang", AppConstant.RightDefault)
        if (SPUtils.getInstance().getBoolean("switch_trans", true)) {
            NQSpeechUtils.getTransSpeekFreely(
                text,
                if (isLeft) lang.toString() else lang_right.toString(),
                if (isLeft) lang_right.toString() else lang.toString(),
                PenOperation.instance.connectMac,
                this@SpeakService.packageName,
                "taskId",
                transCallBack
            )
        } else {
            // Without translation, the raw text is published everywhere the translated text would
            // be: clipboard, saved preference, RepeatText and ClearEditText events, the pen and
            // the floating view.
            val clipboardManager =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clipData =
                ClipData.newPlainText(null, text)
            clipboardManager.setPrimaryClip(clipData)
            SPUtils.getInstance().put("last_clipboardAuto", text)
            EventBus.getDefault()
                .post(EventBusCarrier(AppConstant.RepeatText, RepeatBean(text, lang.toString())))
            EventBus.getDefault()
                .post(EventBusCarrier(AppConstant.ClearEditText, text))
            // Tells the pen a result was produced, the same call transCallBack makes after a
            // translation succeeds.
            PenOperation.instance.sendResult()
            showText(text)
            if (SPUtils.getInstance().getBoolean("switch_tts", false)) {
                // '%' is rewritten to its URL-encoded form, so "50% off" is sent as "50%25 off";
                // other text is passed unchanged. Speech uses the left language here.
                NQSpeechUtils.getTTSUrlSpeekFreely(
                    if (text.contains("%")) text.replace("%", "%25") else text,
                    lang.toString(),
                    0,
                    PenOperation.instance.connectMac,
                    this@SpeakService.packageName,
                    ttsCallBack
                )
            }
        }
    }

    /**
     * Locked on the service together with stopRecord and connect, so a start and a stop from
     * different threads cannot interleave. Any playback and any earlier recording are stopped
     * first, so a new press always begins from a clean state.
     */
    @Synchronized
    private fun startRecord() {
        MediaService.instance.stop()
        mAudioRecorder.finishRecord()
        val lang = SPUtils.getInstance().getInt("left_lang", AppConstant.LeftDefault)
        val lang_right = SPUtils.getInstance().getInt("right_lang", AppConstant.RightDefault)
        // Recognition always starts in the left language. The stream is opened here, before the
        // recorder starts feeding it through onRecording.
        NQRecongzerUtils.getInstance(applicationContext).startRecordByStreamSpeakFreely2(
            applicationContext,
            lang,
            PenOperation.instance.connectMac,
            applicationContext.packageName,
            false,
            "taskId",
            asrCallBack
        )
        mAudioRecorder.startRecord()
    }

    /**
     * Closes the recognizer stream before the recorder, mirroring startRecord in reverse.
     */
    @Synchronized
    internal fun stopRecord() {
        NQRecongzerUtils.getInstance(applicationContext).stopRecord()
        mAudioRecorder.finishRecord()
    }

    // 服务端传参给父类
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Set on each start key press and cancelled on the stop press if it has not completed.
     */
    private var job: Job? = null

    /**
     * Maps speech-synthesis progress to EventBus media events. An error posts the same finish
     * event as a normal end, so subscribers get one closing event either way.
     */
    private val ttsCallBack = object : NQSpeechUtils.INQTTSCallback {
        override fun onProgress(progress: Int, total: Int) {
        }

        override fun onSpeechStart() {
            EventBus.getDefault()
                .post(EventBusCarrier(EventBusCarrier.MSG_MEDIA_START))
        }

        override fun onSpeechFinish() {
            EventBus.getDefault()
                .post(EventBusCarrier(EventBusCarrier.MSG_MEDIA_FINISH))
        }

        // The synthesized audio is played from the returned file path; a null path plays nothing.
        override fun onSuccess(filePath: String?) {
            filePath?.let { MediaService.instance.play(it) }
        }

        override fun onError(error: String?) {
            EventBus.getDefault()
                .post(EventBusCarrier(EventBusCarrier.MSG_MEDIA_FINISH))
        }
    }

    // 注册BroadcastReceiver
    override fun onCreate() {
        super.onCreate()
        EasyLog.DEFAULT.e("intentFilter")
        manager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        mBluetoothAdapter = manager.adapter
        // The service goes to the foreground before any receiver or listener is registered.
        showNotification()
        mAudioRecorder = AudioRecorder(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
        // The receiver and the pen listener are registered only after mBluetoothAdapter and
        // mAudioRecorder are set, because their handlers use both.
        registerReceiver(broadcastReceiver, intentFilter)
        PenOperation.instance.addOperationListener(penListener)
        //注册event bus
        EventBus.getDefault().register(this)
    }

    /**
     * Chooses the translation direction and the language used for translated speech; true means
     * left to right.
     */
    var isLeft = true

    /**
     * Reacts to pen callbacks: connection state resets the retry state, key codes drive recording,
     * and error 211 can trigger a new scan of bonded devices.
     */
    private val penListener: OperationListener = object : OperationListener {
        override fun onConnectStatus(connectState: ConnectState) {
            super.onConnectStatus(connectState)
            EasyLog.DEFAULT.e(connectState.name)
            when (connectState) {
                ConnectState.CONNECTED -> {
                    // Re-arms the one-shot InitSuccess trigger for the next time the link is lost.
                    retryFlag = true
                    // 断开所有未进行的重连
                    NingQu.handler.removeCallbacksAndMessages(null)
                }
                else -> {
                }
            }
        }

        override fun onKeyEvent(state: Int) {
            super.onKeyEvent(state)
            // Code 0x00 ends a recording and 0x01 starts one; any other code is ignored.
            when (state) {
                0x00 -> {
                    job?.run { if (!isCompleted) cancel() }
                    stopRecord()
                }
                0x01 -> {
                    //协程时效性不强，尽量避免在其中处理耗时任务
                    job = CoroutineScope(SupervisorJob()).launch {
                    }
                    startRecord()
                }
                else -> {

                }
            }
        }

        // Only error code 211 is acted on, and only once PenOperation reports serviceInit. Every
        // error is logged with the current retryFlag.
        override fun onReceiveException(errorType: ErrorType, error: Int, message: String) {
            super.onReceiveException(errorType, error, message)
            EasyLog.DEFAULT.e("errorType=$errorType error=$error message=$message retryFlag=$retryFlag")
            when (error) {
                211 -> {
                    if (PenOperation.instance.serviceInit) {
                        if (retryFlag) {
                            // The flag is cleared before posting, so a burst of 211 errors yields
                            // a single InitSuccess until CONNECTED sets it again.
                            retryFlag = false
                            EventBus.getDefault().post(EventBusCarrier(AppConstant.InitSuccess))
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    private lateinit var mBluetoothAdapter: BluetoothAdapter

    /**
     * Turns system Bluetooth broadcasts into PenOperation connect and disconnect calls. Link-up
     * intents pass through connect(), which applies its own filters. Link-down intents disconnect
     * only when they concern the pen's current device, or when no device address is known.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            EasyLog.DEFAULT.e("registerBtConnect action : $action")
            // 无网络时不连接笔, 断开仍要处理
            val connecting = action == BluetoothDevice.ACTION_ACL_CONNECTED ||
                intent?.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0) == BluetoothAdapter.STATE_CONNECTED
            // Only the connect-type intents are dropped without network; adapter state changes and
            // disconnects fall through to the branches below.
            if (connecting && !BaseApplication.getInstance()!!.network) {
                UIhelper.showToastShort(R.string.str_net_error)
                return
            }
            if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                val state =
                    intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                when (state) {
                    BluetoothAdapter.STATE_OFF -> {
                        // Turning the adapter off disconnects the pen; turning it on only logs,
                        // and reconnection waits for later link events.
                        PenOperation.instance.disconnect()
                        EasyLog.DEFAULT.i("STATE_OFF")
                    }
                    BluetoothAdapter.STATE_ON -> {
                        EasyLog.DEFAULT.i("STATE_ON")
                    }
                }
            } else if (action == BluetoothDevice.ACTION_ACL_CONNECTED) {
                val device: BluetoothDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent!!.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE,
                        BluetoothDevice::class.java
                    )!!
                } else {
                    intent!!.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)!!
                }
                // A system-level link is already under way, so retryFlag is cleared and error 211
                // will not start another bonded-device scan.
                retryFlag = false
                connect(device)
            } else if (action == BluetoothDevice.ACTION_ACL_DISCONNECTED) {
                val device: BluetoothDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent!!.getParcelableExtra(
                        BluetoothDevice.EXTRA_DEVICE,
                        BluetoothDevice::class.java
                    )!!
                } else {
                    intent!!.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)!!
                }
                EasyLog.DEFAULT.i("device 断开$device")
                // An event for some other device is ignored while the pen has a known address.
                // With no known address, any device's disconnect tears the pen down.
                if (PenOperation.instance.connectDevice?.address != null
                    && device.address != (PenOperation.instance.connectDevice?.address)
                ) {
                    return
                }
                PenOperation.instance.disconnect()
                EasyLog.DEFAULT.i("disconnect")
            } else if (action == BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED) {
                when (intent?.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0)) {
                    BluetoothAdapter.STATE_DISCONNECTED -> {
                        val device: BluetoothDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent!!.getParcelableExtra(
                                BluetoothDevice.EXTRA_DEVICE,
                                BluetoothDevice::class.java
                            )!!
                        } else {
                            intent!!.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)!!
                        }
                        // Same address rule as for ACL_DISCONNECTED: disconnect when the addresses
                        // match, or when the pen has no known device.
                        if (PenOperation.instance.connectDevice?.address != null) {
                            if (device.address == (PenOperation.instance.connectDevice?.address)) {
                                PenOperation.instance.disconnect()
                            }
                        } else {
                            PenOperation.instance.disconnect()
                        }
                        EasyLog.DEFAULT.i("DISCONNECTED device.address=$device")
                    }
                    BluetoothAdapter.STATE_CONNECTED -> {
                        val device: BluetoothDevice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent!!.getParcelableExtra(
                                BluetoothDevice.EXTRA_DEVICE,
                                BluetoothDevice::class.java
                            )!!
                        } else {
                            intent!!.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)!!
                        }
                        // Handled like ACL_CONNECTED: cancel the retry trigger and try this
                        // device.
                        retryFlag = false
                        connect(device)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * From Android 12 (API S) reading a device name needs BLUETOOTH_CONNECT, so callers stop here
     * without it. Older versions always pass.
     */
    private fun checkPermiss(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        return true
    }

    /**
     * Three filters must all pass before PenOperation.connect is called. The address must begin
     * with "12" or "02", the name must equal one of two fixed strings, and no pen may be already
     * connected. Any other device is silently skipped.
     */
    @Synchronized
    private fun connect(device: BluetoothDevice) {
        if (!checkPermiss()) {
            return
        }
        if (!(device.address.startsWith("12") || device.address.startsWith("02"))) {
            return
        }
        if (device.name == "Speak Freely" || device.name == "Yunteng") {
            if (PenOperation.instance.connectState != ConnectState.CONNECTED) {
                PenOperation.instance.connect(device, true)
                EasyLog.DEFAULT.i("Try CONNECT device.address=" + device.address)
            }
        }
    }

    /**
     * The weak reference means a bound client does not keep a destroyed service reachable. service
     * returns null after collection or when built with null.
     */
    class LocalBinder(service: SpeakService?) : Binder() {
        private var mWeakReference: WeakReference<SpeakService>? = null

        init {
            mWeakReference = if (service != null) {
                WeakReference(service)
            } else {
                null
            }
        }

        val service: SpeakService?
            get() = mWeakReference?.get()
    }

    //接收事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(carrier: EventBusCarrier?) {
        // Delivered on the main thread, so the handler posts below and the toasts run there too.
        if (carrier != null) {
            when (carrier.eventType) {
                AppConstant.InitSuccess -> {
                    if (!BaseApplication.getInstance()!!.network) {
                        UIhelper.showToastShort(R.string.str_net_error)
                        return
                    }
                    if (!checkPermiss()) {
                        return
                    }
                    // Bonded devices get the same address-prefix and name filters as connect();
                    // matches are added to devices, which keeps earlier entries.
                    val dataSets = mBluetoothAdapter.bondedDevices
                    for (device in dataSets) {
                        if (device.address.startsWith("12") || device.address.startsWith("02")) {
                            if (device.name == "Speak Freely" || device.name == "Yunteng") {
                                devices.add(device)
                            }
                        }
                    }
                    // Nothing is posted when no bonded device qualifies, so no connection attempt
                    // starts.
                    if (devices.isNotEmpty()) {
                        EventBus.getDefault()
                            .post(EventBusCarrier(AppConstant.Connecting, devices))
                    }
                }
                // These two events drive only the local recorder; the recognizer stream is not
                // opened or closed here.
                AppConstant.StartRecord -> {
                    mAudioRecorder.startRecord()
                }
                AppConstant.FinishRecord -> {
                    mAudioRecorder.finishRecord()
                }
                // Tries the devices of a set one at a time, 500 ms apart. For {A, B, C}: A is
                // tried now; if still not connected after 500 ms, {B, C} is posted, then B is
                // tried, then {C}, then C with nothing left to post.
                AppConstant.Connecting -> {
                    val lists = carrier.eventObj as Set<BluetoothDevice>
                    EasyLog.DEFAULT.e("next")
                    // Assumes a non-empty set; both posting sites in this class only send
                    // non-empty sets.
                    connect(lists.first())
                    if ((lists - lists.first()).isNotEmpty()) {
                        // The delayed step runs on the shared NingQu handler, so reaching
                        // CONNECTED clears it through removeCallbacksAndMessages before it fires.
                        NingQu.handler.postDelayed({
                            // 已连接,不在拉起新的
                            if (PenOperation.instance.connectState == ConnectState.CONNECTED) {
                                return@postDelayed
                            }
                            EventBus.getDefault()
                                .post(
                                    EventBusCarrier(
                                        AppConstant.Connecting,
                                        lists - lists.first()
                                    )
                                )
                        }, 500)
                    }
                }
            }
        }
    }

    /**
     * Receives recognizer results. Text goes to dealAsrResult, failure codes become toasts or
     * events, and level readings are only logged.
     */
    private val asrCallBack = object : NQRecongzerUtils.INQASRCallback {

        override fun onSuccess(text: String?, taskId: String?) {
            EasyLog.DEFAULT.e("$text-----$taskId")
            // The result is forced non-null before it reaches dealAsrResult.
            dealAsrResult(text!!)
        }

        override fun onFailed(code: Int, taskId: String?) {
            EasyLog.DEFAULT.e("$code-----$taskId")
            // Only -20099 also disconnects the pen; 10000009 posts NeedRecharge instead of a
            // toast; every other code shows one of three toasts.
            when (code) {
                -20099 -> {
                    PenOperation.instance.disconnect()
                    ToastUtils.showShort(R.string.str_unauthorized_title)
                }
                ErrorCode.RECONGER_SERVICE_FAILED -> {
                    ToastUtils.showShort(R.string.str_net_error)
                }
                ErrorCode.RECONGER_RESULT_EMPTY, 10000005 -> {
                    UIhelper.showToastShort(R.string.str_recon_fail_null)
                }
                10000009 -> {
                    //账户欠费
                    EventBus.getDefault().post(EventBusCarrier(AppConstant.NeedRecharge))
                }
                else -> {
                    UIhelper.showToastShort(R.string.str_recon_fail)
                }
            }
        }

        // Level readings are only logged and not shown anywhere.
        override fun onLevel(level: Double) {
            EasyLog.DEFAULT.e(level)
        }
    }

    /**
     * Parses the translation response with Gson and, when code is 20000000, publishes the
     * translated text the same way dealAsrResult publishes raw text. Any other code, or onFailed,
     * shows the translation-failure toast.
     */
    private val transCallBack = object : NQSpeechUtils.ITransCallback {
        override fun onSuccess(response: String?) {
            EasyLog.DEFAULT.i(response)
            val gson = Gson()
            val bean = gson.fromJson(response, NQTransBean::class.java)
            if (bean.code == 20000000) {
                val clipboardManager =
                    getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // With switch_show on, only bean.data is used; otherwise content is appended in
                // parentheses, so data "B" with content "A" becomes "B(A)". The same choice is
                // recomputed for clipboard, preference, ClearEditText and the floating view.
                val clipData =
                    ClipData.newPlainText(null, if (SPUtils.getInstance().getBoolean("switch_show", false)) bean.data else "${bean.data}(${bean.content})")
                clipboardManager.setPrimaryClip(clipData)
                SPUtils.getInstance().put("last_clipboardAuto", if (SPUtils.getInstance().getBoolean("switch_show", false)) bean.data else "${bean.data}(${bean.content})")
                EventBus.getDefault()
                    .post(EventBusCarrier(AppConstant.ClearEditText, if (SPUtils.getInstance().getBoolean("switch_show", false)) bean.data else "${bean.data}(${bean.content})"))
                // The repeat language is the target side of the translation: right when isLeft,
                // otherwise left.
                EventBus.getDefault()
                    .post(
                        EventBusCarrier(
                            AppConstant.RepeatText,
                            RepeatBean(
                                bean.data,
                                if (isLeft) SPUtils.getInstance()
                                    .getInt(
                                        "right_lang",
                                        AppConstant.RightDefault
                                    ).toString() else SPUtils.getInstance()
                                    .getInt(
                                        "left_lang",
                                        AppConstant.LeftDefault
                                    ).toString()
                            )
                        )
                    )
                PenOperation.instance.sendResult()
                showText(if (SPUtils.getInstance().getBoolean("switch_show", false)) bean.data else "${bean.data}(${bean.content})")
                if (SPUtils.getInstance().getBoolean(
                        "switch_tts",
                        false
                    )
                ) {
                    // Same '%' to '%25' rewrite as in dealAsrResult, spoken in the target language
                    // chosen by isLeft.
                    NQSpeechUtils.getTTSUrlSpeekFreely(
                        if (bean.data.contains("%")) bean.data.replace(
                            "%",
                            "%25"
                        ) else bean.data,
                        if (isLeft) SPUtils.getInstance().getInt(
                            "right_lang",
                            AppConstant.RightDefault
                        ).toString() else SPUtils.getInstance().getInt("left_lang", AppConstant.LeftDefault)
                            .toString(),
                        0,
                        PenOperation.instance.connectMac,
                        this@SpeakService.packageName,
                        ttsCallBack
                    )
                }
            } else {
                UIhelper.showToastShort(R.string.str_trans_fail)
            }
        }

        override fun onFailed(taskId: String?, code: Int, message: String?) {
            UIhelper.showToastShort(R.string.str_trans_fail)
        }

    }

    /**
     * Undoes onCreate's registrations, so no broadcast, pen callback or event reaches a destroyed
     * service, then stops any ongoing capture.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        PenOperation.instance.removeOperationListener(penListener)
        EventBus.getDefault().unregister(this)
        mAudioRecorder.finishRecord()
    }

    private lateinit var manager: BluetoothManager

    //通知栏图标设置
    private lateinit var notification: Notification
    private lateinit var notificationManager: NotificationManager

    /**
     * Builds the notification for the foreground service and shows it at once under
     * AppConstant.NOTI_ID. Tapping it opens MainActivity in a new task.
     */
    private fun initNotif() {
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        //点击Notification图标，所要跳转的activity
        val notificationActivityIntent = Intent(this, MainActivity::class.java)
        notificationActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there; older versions use FLAG_UPDATE_CURRENT.
        val patIntentFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, notificationActivityIntent, patIntentFlag)
        val mBuilder = NotificationCompat.Builder(this, "com.valtator.speakfreely.channel")
            .setContentTitle(getString(R.string.app_name))//设置标题
            .setContentText(getString(R.string.app_name))//设置内容
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.ic_launcher
                )
            )//设置图标
            .setSmallIcon(R.mipmap.ic_launcher)//设置小图标
            .setWhen(System.currentTimeMillis())
            .setTicker(getString(R.string.app_name))
            .setOnlyAlertOnce(true)
            .setDefaults(0)
            .setContentIntent(pendingIntent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //8.0以上
            // The channel id must match the one given to the builder above, or the notification
            // has no channel on Android 8+.
            val mChannelId = "com.valtator.speakfreely.channel"
            val mChannelName = "channel_name"
            // Minimum importance with no sound keeps the persistent notification quiet.
            val mImportance = NotificationManager.IMPORTANCE_MIN
            val mNotificationChannel = NotificationChannel(mChannelId, mChannelName, mImportance)
            mNotificationChannel.setSound(null, null)
            notificationManager.createNotificationChannel(mNotificationChannel)
        }
        notification = mBuilder.build()
        notificationManager.notify(AppConstant.NOTI_ID, notification)
    }

    //显示
    fun showNotification() {
        // initNotif must run first, since it assigns the lateinit notification that the flags and
        // startForeground use.
        initNotif()
        notification.flags = Notification.FLAG_AUTO_CANCEL or Notification.FLAG_ONLY_ALERT_ONCE
        // startForeground reuses the id already passed to notify, so it takes over the same
        // notification rather than adding a second one.
        startForeground(AppConstant.NOTI_ID, notification)
    }

    /**
     * Called by AudioRecorder for each captured chunk; the bytes go straight into the recognizer
     * stream opened by startRecord.
     */
    override fun onRecording(data: ByteArray?) {
        NQRecongzerUtils.getInstance(this).writeByte(data)
    }

    override fun onFinishRecord() {
    }

    /**
     * Marshals to the UI thread, since recognition and translation callbacks may arrive elsewhere.
     * If the float named "main_float" or its text view is absent, the safe calls make this a
     * no-op.
     */
    private fun showText(string: String) {
        ThreadUtils.runOnUiThread {
            val floatdialog = EasyFloat.getFloatView("main_float")
            val dContent: TextView? = floatdialog?.findViewById(R.id.tv_content)
            dContent?.text = string
        }
    }
}
