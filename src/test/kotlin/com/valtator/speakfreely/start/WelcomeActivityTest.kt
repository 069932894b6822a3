/*
 * Starts the app the way the launcher would and checks the first-run agreement dialog: its links,
 * the Disagree and Agree buttons, the isAgree preference and the hand-off to MainActivity. Each
 * launch within a test sees the preferences left by the launch before it, so the order of steps in
 * agreementThenMainScreen matters. The zh qualifier selects the Chinese resources, which is why
 * both linked pages end in -zh.
 */
package com.valtator.speakfreely.start

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.valtator.core.base.WebviewActivity
import com.valtator.core.dialog.ConfirmDialogFragment
import com.valtator.speakfreely.R
import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.TestSupport.app
import com.valtator.speakfreely.ui.MainActivity
import com.valtator.speakfreely.ui.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh")
class WelcomeActivityTest {
    @After fun after() = TestSupport.tearDown()

    /**
     * The class named by the launch intent is known only at run time, so the cast to
     * Class<Activity> is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(): androidx.fragment.app.FragmentActivity {
        // Taken from the package manager, so the test follows whatever activity the manifest marks
        // as the launcher.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return TestSupport.open(Class.forName(intent.component!!.className) as Class<Activity>, intent).get()
            as androidx.fragment.app.FragmentActivity
    }

    private fun agreeDialog(a: androidx.fragment.app.FragmentActivity) =
        a.supportFragmentManager.findFragmentByTag("agree") as ConfirmDialogFragment

    // First run: agreement with its two links, Disagree closes, Agree saves isAgree; later starts go on alone.
    @Test fun agreementThenMainScreen() {
        val first = launch()
        val content = agreeDialog(first).getItemView(R.id.tv_content) as TextView
        // Every ClickableSpan across the whole text, in the order getSpans returns them.
        val links = (content.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // Each link must open WebviewActivity; its webview_url extra is collected for the check
        // below.
        val urls = links.map { link ->
            link.onClick(content)
            shadowOf(first).nextStartedActivity.also { assertEquals(WebviewActivity::class.java.name, it.component!!.className) }
                .getStringExtra("webview_url")
        }
        assertEquals(listOf("https://legal.example/SpeakFreelysrc/SpeakFreely-userAgreement-zh.html",
            "https://legal.example/SpeakFreelysrc/SpeakFreely-privacy-policy-zh.html"), urls)
        // Disagree finishes the activity without starting anything and leaves isAgree unset.
        agreeDialog(first).getItemView(R.id.tv_disagree).performClick()
        assertTrue(first.isFinishing)
        assertNull(shadowOf(first).nextStartedActivity)
        assertFalse(SPUtils.getInstance().getBoolean("isAgree", false))

        // isAgree is still false, so the dialog appears again.
        val second = launch()
        agreeDialog(second).getItemView(R.id.btn_agree).performClick()
        assertTrue(SPUtils.getInstance().getBoolean("isAgree", false) && second.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)

        // With isAgree saved, no dialog is shown, and MainActivity is started only after the main
        // looper has run for 1300 ms of app time.
        val later = launch()
        assertNull(later.supportFragmentManager.findFragmentByTag("agree"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        assertTrue(later.isFinishing)
    }

    // Recreated by the system (a rotation): the restored dialog, whose views the activity set up, gives way to the new one.
    @Test fun agreementAfterRecreation() {
        // recreate() destroys and rebuilds the activity, so the dialog comes back through fragment
        // restore.
        val c = TestSupport.open(WelcomeActivity::class.java).recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the restored dialog and a new one both stay.
        val dialog = c.get().supportFragmentManager.fragments.filterIsInstance<ConfirmDialogFragment>().single()
        dialog.getItemView(R.id.btn_agree).performClick()
        assertTrue(SPUtils.getInstance().getBoolean("isAgree", false))
    }
}
