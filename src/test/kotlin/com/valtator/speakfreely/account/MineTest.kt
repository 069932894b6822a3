package com.valtator.speakfreely.account

import com.valtator.speakfreely.TestSupport.toast
import com.valtator.speakfreely.TestSupport.str
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.valtator.core.base.WebviewActivity
import com.valtator.core.dialog.ConfirmDialogFragment
import com.valtator.speakfreely.R
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.idleUntil
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.constant.AppConstant
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.stub.StubServers
import com.valtator.speakfreely.ui.AboutActivity
import com.valtator.speakfreely.ui.MainActivity
import com.valtator.speakfreely.ui.fragment.MineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.sun.net.httpserver.HttpServer
import com.valtator.lib.upgrade.utils.DownLoadRetrofitClient
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit


@RunWith(RobolectricTestRunner::class)
class MineTest {
    @After fun after() = TestSupport.tearDown()

    /**
     * Filled while the view is created, before later updates change the two texts.
     */
    private val shown = mutableListOf<String>()

    // Taps the Mine tab; records the connection info it shows as it is created.
    private fun openMine(main: MainActivity): MineFragment {
        // Registered before the tab is selected, so the first creation is seen. The true also
        // covers fragments held by child fragment managers.
        main.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, s: Bundle?) {
                if (f !is MineFragment) return
                shown += f.mViewBinding.tvConnectInfo.text.toString()
                shown += f.mViewBinding.tvStatus.text.toString()
            }
        }, true)
        main.findViewById<TabLayout>(R.id.tablayout)!!.getTabAt(2)!!.select()
        // Selecting a tab commits the fragment change later, so the test waits until MineFragment
        // is resumed.
        idleUntil { main.supportFragmentManager.fragments.any { it is MineFragment && it.isResumed } }
        return main.supportFragmentManager.fragments.first { it is MineFragment } as MineFragment
    }

    @Test fun mineTabShowsThePenAccountAndDropsAnUnauthorizedPen() {
        val main = TestSupport.startApp()
        val b = openMine(main).mViewBinding
        assertEquals(listOf(str(R.string.str_mine_connect), str(R.string.str_status, PenStandIn.ADDRESS)), shown)
        // The licence server refuses: the app drops the pen, shows the unauthorized dialog and the disconnected state.
        idleUntil { main.supportFragmentManager.findFragmentByTag("unauthorized") != null && !PenStandIn.connected }
        idleUntil { b.tvConnectInfo.text.toString() == str(R.string.str_mine_disconnect) }
        assertEquals(ConnectState.DISCONNECTED, PenOperation.instance.connectState)
        assertEquals(str(R.string.str_status, "-"), b.tvStatus.text.toString())
        assertEquals(str(R.string.str_time, "-"), b.tvTime.text.toString())

        val started = shadowOf(main)
        // While no pen is connected, each of these toasts the disconnect text and starts no
        // activity.
        for (v in listOf(b.btnRecharge, b.clTariffInquiry, b.clConsumptionDetails)) {
            // Reset each round, so the toast of the previous click cannot pass this one.
            ShadowToast.reset()
            v.performClick()
            assertEquals(str(R.string.str_mine_disconnect), toast())
            assertNull(started.nextStartedActivity)
        }
        b.clShare.performClick()
        // Share opens this package's store page through a market: URI.
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("market://details?id=" + main.packageName, it.dataString)
        }
        b.clUseTip.performClick()
        started.nextStartedActivity.let {
            assertEquals(WebviewActivity::class.java.name, it.component!!.className)
            assertEquals(str(R.string.str_use_tip), it.getStringExtra("webview_title"))
            assertTrue(it.getStringExtra("webview_url")!!.endsWith("Instructions-en.html"))
        }
        b.clAbout.performClick()
        assertEquals(AboutActivity::class.java.name, started.nextStartedActivity.component!!.className)
    }

    @Test fun aboutShowsVersionLinksAndDownloadsTheUpdate() {
        val main = TestSupport.startApp()
        openMine(main).mViewBinding.clAbout.performClick()
        val about = TestSupport.open(AboutActivity::class.java, shadowOf(main).nextStartedActivity).get()
        fun text(id: Int) = about.findViewById<TextView>(id)!!.text.toString()
        assertEquals("SpeakFreely", text(R.id.tv_app_name))
        // Version 1.0 is this build; the stub offers 1.1 below.
        assertEquals(str(R.string.str_version, "1.0"), text(R.id.tv_version))
        for ((row, url) in listOf(R.id.cl_privacy_policy to AppConstant.PrivacyPolicy_en, R.id.cl_user_schdule to AppConstant.UserSchdule_en)) {
            about.findViewById<View>(row)!!.performClick()
            assertEquals(url, shadowOf(about).nextStartedActivity.getStringExtra("webview_url"))
        }

        about.findViewById<View>(R.id.cl_update)!!.performClick()
        idleUntil { about.supportFragmentManager.findFragmentByTag("update") != null }
        val dialog = about.supportFragmentManager.findFragmentByTag("update") as ConfirmDialogFragment
        assertEquals(str(R.string.str_version_upgrade, "1.1"), (dialog.getItemView(R.id.text_view_title) as TextView).text.toString())
        val progress = mutableListOf<String>()
        (dialog.getItemView(R.id.tv_content) as TextView).doAfterTextChanged { progress += it.toString() }
        // The text listener was added before the tap, so every progress value is recorded,
        // including the first.
        dialog.getItemView(R.id.tv_sure).performClick()
        idleUntil { about.supportFragmentManager.findFragmentByTag("update") == null }
        assertEquals("0%", progress.first())
        assertEquals("100%", progress.last())
        // At least one value strictly between 0 and 100: progress is reported during the download,
        // not only at its ends.
        assertTrue(progress.toString(), progress.any { it.removeSuffix("%").toInt() in 1..99 })
        // getExternalFilesDir can return null when external storage is unavailable; filesDir is
        // checked in that case.
        val dir = about.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: about.filesDir
        // 65536 bytes is the size of the file the stub serves.
        assertEquals(65536L, File(dir, "SpeakFreely-1.1.apk").length())
        shadowOf(about).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW to "application/vnd.android.package-archive", it.action to it.type)
            // The installer gets a FileProvider content URI under packageName.fileprovider, not a
            // file path.
            assertEquals("${about.packageName}.fileprovider" to "SpeakFreely-1.1.apk", it.data!!.authority to it.data!!.lastPathSegment)
        }
    }

    // A download of unknown length (sent chunked) is written whole and completes.
    @Test fun downloadOfUnknownLength() {
        StubServers.start() // the shared client is built here: the JVM's trust store is the stand-in's
        // Port 0 lets the system pick a free port, read back through server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of 0 makes this server send the body chunked, with no Content-Length.
        server.createContext("/u.apk") { e -> e.sendResponseHeaders(200, 0); e.responseBody.use { it.write(ByteArray(5000)) } }
        server.start()
        // The callbacks run on another thread; the queue hands their result to the test thread.
        val done = LinkedBlockingQueue<String>()
        try {
            DownLoadRetrofitClient.getInstance().downloadFile("http://127.0.0.1:${server.address.port}/u.apk", TestSupport.app.filesDir.path, "u.apk",
                object : DownLoadRetrofitClient.DownloadCallBack2 {
                    override fun onProgress(progress: Int, current: Long) {}
                    override fun onCompleted() { done += "completed" }
                    override fun onError(error: String?) { done += "error: $error" }
                })
            // poll returns null after 20 s, which fails this check instead of blocking forever.
            assertEquals("completed", done.poll(20, TimeUnit.SECONDS))
        } finally { server.stop(0) }
        // All 5000 bytes must be written even though the length was never announced.
        assertEquals(5000L, File(TestSupport.app.filesDir, "u.apk").length())
    }
}
