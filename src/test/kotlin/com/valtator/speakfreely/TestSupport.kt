package com.valtator.speakfreely

import android.app.Activity
import android.app.Service
import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.valtator.core.dialog.ConfirmDialogFragment
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.stub.StubServers
import com.valtator.speakfreely.ui.MainActivity
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowToast

/** Shared steps of the tests: the stand-ins, the main looper, and the app started the way a user starts it. */
object TestSupport {
    val app: SpeakFreelyApplication get() = RuntimeEnvironment.getApplication() as SpeakFreelyApplication
    private val activities = mutableListOf<ActivityController<*>>()
    private val services = mutableListOf<ServiceController<*>>()

    /** Runs the main looper until [done] holds: OkHttp, Rx and the recorder answer from their own threads. */
    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Idle first, so work that other threads posted since the last round runs before
            // done() is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Ends the test with a clear failure instead of hanging. done() has already had one
            // more idle round before this throws.
            check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
            // A short pause lets the other threads progress without the loop spinning.
            Thread.sleep(20)
        }
    }

    /** Text of the latest toast (ToastUtils shows it in a message view of its own). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view
        ?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()

    fun str(id: Int, vararg args: Any): String = app.getString(id, *args)

    /** Starts and shows the activity (closed again by [tearDown]). */
    fun <T : Activity> open(cls: Class<T>, intent: android.content.Intent? = null): ActivityController<T> {
        Utils.init(app) // utilcode's own provider does this for each new Application on a device
        return Robolectric.buildActivity(cls, intent).setup().also { activities += it }
    }

    /** The user switches to another app and back to [activity]. */
    fun leaveAndComeBack(activity: Activity) {
        // Throws NoSuchElementException if the activity was not opened through open or startApp.
        activities.first { it.get() === activity }.pause().resume()
    }

    /** The system's part of startService: creates every service the app asked for. */
    @Suppress("UNCHECKED_CAST")
    fun runStartedServices() {
        // Keeps draining, so services started while creating or starting another service are
        // created too. Each gets flags 0 and start id 1.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            // Only explicit intents work here; an intent without a component fails on the !!.
            val cls = Class.forName(intent.component!!.className) as Class<Service>
            services += Robolectric.buildService(cls, intent).create().startCommand(0, 1)
        }
    }

    /**
     * The launcher activity of the manifest, the agreement accepted as a user does, then MainActivity with
     * SpeakService running and the stand-in pen connected.
     */
    fun startApp(): MainActivity {
        StubServers.start()
        PenStandIn.install(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val welcome = open(Class.forName(launch.component!!.className) as Class<Activity>, launch).get()
        // The agreement dialog may appear only after the looper has run, so the test waits for it
        // instead of looking once.
        idleUntil { welcome.supportFragment("agree") != null }
        (welcome.supportFragment("agree") as ConfirmDialogFragment).getItemView(R.id.btn_agree).performClick()
        // Android creates the service MainActivity starts before the pen's service connection arrives.
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(welcome).nextStartedActivity).create()
        runStartedServices()
        // create() already ran above, so only the remaining lifecycle steps run here. Adding it to
        // activities lets tearDown close it.
        activities += main.start().postCreate(null).resume().visible()
        idleUntil { PenOperation.instance.connectState == ConnectState.CONNECTED && PenStandIn.connected }
        return main.get()
    }

    private fun Activity.supportFragment(tag: String) =
        (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag(tag)

    /** Ends what a test started: the app's singletons outlive one Robolectric application. */
    fun tearDown() {
        // Newest activity first, as a back stack closes. runCatching keeps one failing controller
        // from leaving the rest open.
        activities.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        services.forEach { runCatching { it.destroy() } }
        activities.clear(); services.clear()
        // Called after the activities and services are gone, so nothing reconnects the pen
        // afterwards.
        runCatching { PenOperation.instance.unInit() }
        // The default EventBus lives for the whole process. Every subscriber left by this test is
        // unregistered, read through reflection. toList copies the keys first, because unregister
        // changes that map.
        EventBus.getDefault().let { bus -> bus.javaClass.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
            .let { (it.get(bus) as Map<*, *>).keys.toList() }.forEach { s -> bus.unregister(s) } }
        // Clears the stored preferences, so values saved in one test never reach the next.
        SPUtils.getInstance().clear()
    }
}
