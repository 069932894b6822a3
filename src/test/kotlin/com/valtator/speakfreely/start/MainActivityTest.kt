/*
 * Checks the main screen after startApp: the three tab titles, that the pen connection targets
 * PenStandIn.ADDRESS, and how the connect button handles denied and then granted permissions. It
 * also checks that moving to the Mine tab with the licence refused shows the unauthorized dialog
 * and disconnects the pen. Permission state is changed through the Robolectric application shadow
 * between clicks, so each click sees the current grants.
 */
package com.valtator.speakfreely.start

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.valtator.core.dialog.ConfirmDialogFragment
import com.valtator.speakfreely.R
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.app
import com.valtator.speakfreely.TestSupport.idleUntil
import com.valtator.speakfreely.ble.ConnectState
import com.valtator.speakfreely.ble.PenOperation
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.ui.fragment.MainFragment
import nq.com.ahlibrary.utils.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After fun after() = TestSupport.tearDown()

    // Three tabs, service + pen started, permissions asked on connect, licence refusal → unauthorized dialog.
    @Test fun mainScreen() {
        val main = TestSupport.startApp()
        val tabs = main.findViewById<TabLayout>(R.id.tablayout)!!
        // Titles are read from each tab's custom view, in tab order.
        assertEquals(listOf(R.string.str_main, R.string.str_dialogue, R.string.str_mine).map { app.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title)!!.text.toString() })
        assertEquals(PenStandIn.ADDRESS, PenOperation.instance.connectMac)

        val perms = arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO)
        // With both permissions denied, the click must request them and not go on to the Bluetooth
        // settings.
        shadowOf(app).denyPermissions(*perms)
        val connect = (main.supportFragmentManager.findFragmentByTag("f1") as MainFragment).mViewBinding.btnConnect
        connect.performClick()
        assertFalse(main.permissionFlag)
        assertEquals(perms.toList(), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())
        // Robolectric records the permission request as a started activity with this action; the
        // next check confirms that nothing else was started after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).nextStartedActivity.action)
        assertNull(shadowOf(main).nextStartedActivity)
        shadowOf(app).grantPermissions(*perms)
        // With both permissions granted, the same button sets permissionFlag and opens the
        // Bluetooth settings instead.
        connect.performClick()
        assertTrue(main.permissionFlag)
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(main).nextStartedActivity.action)

        // smoothScroll false jumps straight to the Mine tab; laying that tab out runs the licence
        // check, which is refused here.
        main.findViewById<ViewPager2>(R.id.viewPager)!!.setCurrentItem(2, false)
        idleUntil { main.supportFragmentManager.findFragmentByTag("unauthorized") != null }
        assertFalse(AuthManager.getInstance().isbAuthStatus)
        idleUntil { PenOperation.instance.connectState == ConnectState.DISCONNECTED && !PenStandIn.connected }
        val dialog = main.supportFragmentManager.findFragmentByTag("unauthorized") as ConfirmDialogFragment
        // Pressing the dialog's acknowledge button must remove the dialog from the fragment
        // manager.
        dialog.getItemView(R.id.tv_iknown).performClick()
        idleUntil { main.supportFragmentManager.findFragmentByTag("unauthorized") == null }
    }
}
