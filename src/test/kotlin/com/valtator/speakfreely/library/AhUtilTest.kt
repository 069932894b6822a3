/*
 * Calls AhUtil's network methods against StubServers and collects each listener callback into a
 * blocking queue, turning asynchronous answers into plain strings. A failure is prefixed with
 * "fail:" so failures and responses can be told apart. The tests cover refused authorisation and
 * its effect on AuthManager, translation, the recorded data push, unbinding and parameter checks.
 * MicrosoftAsrEnum lookups are also covered. The static imei and package name are reset after each
 * test because parameterChecks changes them.
 */
package com.valtator.speakfreely.library

import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.stub.StubServers
import nq.com.ahlibrary.utils.AhUtil
import nq.com.ahlibrary.utils.AuthManager
import nq.com.ahlibrary.utils.MicrosoftAsrEnum
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.Proxy
import java.net.URL
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AhUtilTest {
    private val pkg = "com.valtator.speakfreely"

    /**
     * Collects onFailure and onResponse results into one queue; onShowMate is ignored. next()
     * waits up to 20 s and then fails with "no answer" instead of hanging.
     */
    private class Answer : AhUtil.AhGetListener {
        val q = LinkedBlockingQueue<String>()
        override fun onShowMate(printMinEm: String?) {}
        override fun onFailure(errorcode: String?) { q += "fail:$errorcode" }
        override fun onResponse(resultcode: String?) { q += resultcode.toString() }
        fun next(): String = checkNotNull(q.poll(20, TimeUnit.SECONDS)) { "no answer" }
    }

    /**
     * Uses a fresh AhUtil and a fresh Answer for every call, so no result from an earlier call can
     * be read by mistake.
     */
    private fun call(block: (AhUtil, AhUtil.AhGetListener) -> Unit) = Answer().also { block(AhUtil(), it) }.next()

    @Before fun before() = StubServers.start()

    @After fun after() {
        // The setters are static and outlive a test, so they are cleared here to stop
        // parameterChecks' values from leaking into other tests.
        AhUtil.setPackageName(null); AhUtil.setImei(null)
        AuthManager.getInstance().isbAuthStatus = false
        TestSupport.tearDown()
    }

    // getAH / getAHBinding / getAHBLE: the licence stand-in refuses, the status falls back to false, the answer reaches the listener.
    @Test fun authorizationRefused() {
        val auth = AuthManager.getInstance()
        listOf<(AhUtil, AhUtil.AhGetListener) -> Unit>(
            { u, l -> u.getAH("imei-1", pkg, "key", l) },
            { u, l -> u.getAHBinding("imei-1", pkg, "key", "dev-1", l) },
            { u, l -> u.getAHBLE("imei-1", null, PenStandIn.ADDRESS, pkg, l) },
        ).forEach {
            // The status is set to true before each of the three calls, so the false read
            // afterwards shows that this call reset it.
            auth.isbAuthStatus = true
            assertTrue(call(it).contains("device not authorized"))
            assertFalse(auth.isbAuthStatus)
        }
    }

    // getTranslatoion over https (the stand-in's certificate), input URL-encoded.
    @Test fun translationOverHttps() {
        val r = call { u, l -> u.getTranslatoion("9", "36", PenStandIn.ADDRESS, "sign", "thank you", l) }
        assertTrue(r, r.contains("\"data\":\"谢谢\""))
        // two requests on one instance: each caller gets its own answer
        val (a, b) = Answer() to Answer()
        // Both requests are started on one instance before either answer is read. Listener a must
        // then get the answer for "thank you", and b the answer for "water".
        AhUtil().apply { getTranslatoion("9", "36", PenStandIn.ADDRESS, "sign", "thank you", a); getTranslatoion("9", "36", PenStandIn.ADDRESS, "sign", "water", b) }
        assertTrue(a.next().contains("\"data\":\"谢谢\""))
        assertTrue(b.next().contains("\"data\":\"水\""))
    }

    // pushLocalBaseData is recorded by the stand-in; the exception is cut to 512 characters.
    @Test fun localDataPushed() {
        // The nanoTime suffix makes the action unique, so single() finds this call's record among
        // all records StubServers holds.
        val action = "t4-" + System.nanoTime()
        // The exception text is 600 characters long. It must arrive at 512 characters, while the
        // device string must arrive unchanged.
        val r = call { u, l -> u.pushLocalBaseData(action, "nq", "120", "1", "e".repeat(600), pkg, "Pixel 9 / Android 15", "1700000000000", l) }
        assertTrue(r, r.contains("recorded"))
        // Reads StubServers' record list over plain HTTP with Proxy.NO_PROXY, so the loopback
        // request does not go through any configured proxy.
        val all = JSONArray(URL("http://127.0.0.1:${StubServers.PORT}/stub/op-records").openConnection(Proxy.NO_PROXY).getInputStream().reader().readText())
        val rec = (0 until all.length()).map { all.getJSONObject(it) }.single { it.getString("action") == action }
        assertEquals(512, rec.getString("exception").length)
        assertEquals("Pixel 9 / Android 15", rec.getString("deviceInfo"))
    }

    // unBind releases the pen's binding at the stand-in; a second call finds nothing bound.
    @Test fun unbind() {
        val mac = "12:34:56:78:9A:00"
        assertTrue(call { u, l -> u.unBind(pkg, "imei-1", mac, l) }.contains("\"unbound\""))
        // Unbinding the same mac twice shows the state change: the first call answers "unbound"
        // and the second "not bound".
        assertTrue(call { u, l -> u.unBind(pkg, "imei-1", mac, l) }.contains("not bound"))
    }

    // Parameter checks: null/empty imei, mac, pkgName and key are refused before any request; the static package name wins.
    @Test fun parameterChecks() {
        val bad = "fail:Parameter error!"
        assertEquals(bad, call { u, l -> u.getAH(null, pkg, "key", l) })
        assertEquals(bad, call { u, l -> u.getAH("imei-1", "", "key", l) })
        assertEquals(bad, call { u, l -> u.getAHBinding("imei-1", pkg, "", "dev", l) })
        assertEquals(bad, call { u, l -> u.unBind(pkg, "", PenStandIn.ADDRESS, l) })
        // getAHBLE reports which parameter is bad. The other methods all answer with the same
        // generic "Parameter error!".
        assertEquals("fail:imei Parameter error!", call { u, l -> u.getAHBLE("", null, PenStandIn.ADDRESS, pkg, l) })
        assertEquals("fail:mac Parameter error!", call { u, l -> u.getAHBLE("imei-1", null, null, pkg, l) })
        assertEquals("fail:pk Parameter error!", call { u, l -> u.getAHBLE("imei-1", null, PenStandIn.ADDRESS, "", l) })
        val app = TestSupport.app
        // With no imei set, getIMEI returns null, while getPackageName falls back to the app's own
        // package name.
        assertNull(AhUtil.getIMEI(app))
        assertEquals(app.packageName, AhUtil.getPackageName(app))
        AhUtil.setImei("imei-2"); AhUtil.setPackageName(pkg)
        assertEquals("imei-2", AhUtil.getIMEI(app))
        // After setPackageName, an empty pk argument no longer fails the check. The call reaches
        // the server and is refused there instead.
        assertTrue(call { u, l -> u.getAHBLE("imei-1", null, PenStandIn.ADDRESS, "", l) }.contains("device not authorized"))
    }

    // MicrosoftAsrEnum.get by code or NQ code; unknown codes (Tibetan 888) give null.
    @Test fun asrLanguageLookup() {
        assertEquals(MicrosoftAsrEnum.ZH_CN, MicrosoftAsrEnum.get("36"))
        assertEquals(MicrosoftAsrEnum.EN_US, MicrosoftAsrEnum.get("NQ-US"))
        assertNull(MicrosoftAsrEnum.get("888"))
        assertTrue(MicrosoftAsrEnum.isContains("9"))
        // isContains matches only the numeric code, so "9" is found and "NQ-US" is not, although
        // get accepts both forms.
        assertFalse(MicrosoftAsrEnum.isContains("NQ-US"))
    }
}
