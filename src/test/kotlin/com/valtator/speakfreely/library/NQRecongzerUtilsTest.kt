/*
 * Runs NQRecongzerUtils against StubServers with PenStandIn installed, feeding it sound through
 * PenStandIn.speak or writeByte. One shared callback puts results into a queue and keeps the
 * loudest level heard. The tests cover the built-in microphone, an unreachable recognition server,
 * the bStatus route through startIfly, both startRecordByStream overloads with their frame queue,
 * and refusal without authorisation. Each recording is started, left running for a set real-time
 * span, then ended with stopRecord before its answer is read.
 */
package com.valtator.speakfreely.library

import com.valtator.speakfreely.TestSupport
import com.valtator.speakfreely.stub.PenStandIn
import com.valtator.speakfreely.stub.StubServers
import nq.com.ahlibrary.entity.Entity
import nq.com.ahlibrary.utils.AuthManager
import nq.com.ahlibrary.utils.NQRecongzerUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.LinkedBlockingQueue
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class NQRecongzerUtilsTest {
    private val app get() = TestSupport.app
    /**
     * Calls getInstance on every access instead of caching the result, so tests always use
     * whatever instance the class hands out for the app.
     */
    private val rec get() = NQRecongzerUtils.getInstance(app)
    private val answers = LinkedBlockingQueue<String>()
    /**
     * Volatile because onLevel may be called on a thread other than the test's. maxOf keeps only
     * the peak level.
     */
    @Volatile private var loudest = 0.0
    private val cb = object : NQRecongzerUtils.INQASRCallback {
        override fun onSuccess(result: String?, taskId: String?) { answers += "ok:$result" }
        override fun onFailed(code: Int, taskId: String?) { answers += "fail:$code:$taskId" }
        override fun onLevel(level: Double) { loudest = maxOf(loudest, level) }
    }

    // 16 kHz mono PCM-16, a 440 Hz tone
    private fun tone(ms: Int) = ByteArray(ms * 32).also { b ->
        for (i in 0 until b.size / 2) { val v = (8000 * sin(i * 2 * Math.PI * 440 / 16000)).toInt(); b[2 * i] = v.toByte(); b[2 * i + 1] = (v shr 8).toByte() }
    }

    private fun answer(): String {
        var r: String? = null
        // Polls the queue while the wait runs, so callbacks posted to the main looper can arrive.
        // The first answer taken is stored in r.
        TestSupport.idleUntil { answers.poll()?.also { r = it } != null }
        return r!!
    }

    // Frames through writeByte while the stream runs, ~1 s in real time, then stopRecord.
    private fun stream(start: () -> Unit): String {
        start()
        val f = tone(128)
        // Twelve 128 ms frames, each followed by an 80 ms pause, take about 960 ms of wall time
        // and carry 1536 ms of sound.
        repeat(12) { rec.writeByte(f); Thread.sleep(80) }
        rec.stopRecord()
        return answer()
    }

    @Before fun before() { StubServers.start(); PenStandIn.install(app) }

    @After fun after() { AuthManager.getInstance().isbAuthStatus = false; TestSupport.tearDown() }

    // startRecording, own microphone (the pen stand-in speaks into it): levels heard, the speech recognized.
    @Test fun ownMicrophone() {
        AuthManager.getInstance().isbAuthStatus = true
        // 1500 ms of tone is queued but recording stops after 1200 ms, so sound is still playing
        // when stopRecord is called.
        PenStandIn.speak(tone(1500))
        rec.startRecording(app, 36, PenStandIn.ADDRESS, app.packageName, false, "t1", cb)
        Thread.sleep(1200)
        rec.stopRecord()
        assertTrue(answer().matches(Regex("ok:.+")))
        assertTrue(loudest > 1000)
    }

    // startRecording with the recognition server unreachable: -30001, and the microphone is released.
    @Test fun ownMicrophoneServerUnreachable() {
        AuthManager.getInstance().isbAuthStatus = true
        val url = Entity.ASR_URL
        // Port 1 on loopback refuses the connection, so the request fails without waiting on a
        // real server.
        Entity.ASR_URL = "http://127.0.0.1:1/NQ/asr/v1"
        try {
            rec.startRecording(app, 36, PenStandIn.ADDRESS, app.packageName, false, "t7", cb)
            assertEquals("fail:-30001:t7", answer())
        } finally { Entity.ASR_URL = url }
        // Reflection checks that the private recorder field was cleared after the failure.
        assertNull(NQRecongzerUtils::class.java.getDeclaredField("audioRecord2").apply { isAccessible = true }.get(rec))
    }

    // startRecording with bStatus for 9/36 goes to iFlytek (startIfly): sound is recognized, silence gives -30003.
    @Test fun iflytek() {
        AuthManager.getInstance().isbAuthStatus = true
        PenStandIn.speak(tone(1000))
        rec.startRecording(app, 9, PenStandIn.ADDRESS, app.packageName, true, "t2", cb)
        Thread.sleep(2000)
        rec.stopRecord()
        val a = answer()
        // The regex allows any duration from 0.0 to 1.9 seconds, so small timing differences in
        // the 1000 ms tone still pass.
        assertTrue(a, a.matches(Regex("ok:[01]\\.\\d seconds of sound")))
        // An empty array queues no sound, so the following startIfly call hears silence and must
        // fail with -30003 for task t3.
        PenStandIn.speak(ByteArray(0))
        rec.startIfly(36, "t3", cb)
        Thread.sleep(500)
        rec.stopRecord()
        assertEquals("fail:-30003:t3", answer())
    }

    // Both startRecordByStream overloads stream writeByte frames (10 queued at most): recognized, or the server's code (no points).
    @Test fun recordByStream() {
        AuthManager.getInstance().isbAuthStatus = true
        val f = tone(128)
        // The queue takes ten frames before any stream has started; the eleventh writeByte returns
        // false.
        repeat(10) { rec.writeByte(f) }
        assertFalse(rec.writeByte(f))
        assertTrue(stream { rec.startRecordByStream(app, 36, PenStandIn.ADDRESS, app.packageName, false, "t4", cb) }.matches(Regex("ok:.+")))
        assertTrue(loudest > 1000)
        // Both overloads called with the 12:34:56:78:9A:00 mac get the server's code 10000009.
        // Each result also carries that call's own task id.
        assertEquals("fail:10000009:t5", stream { rec.startRecordByStream(app, 9, 36, "12:34:56:78:9A:00", app.packageName, false, "t5", cb) })
        assertEquals("fail:10000009:t6", stream { rec.startRecordByStream(app, 36, "12:34:56:78:9A:00", app.packageName, false, "t6", cb) })
    }

    // Without authorization every entry refuses with -20099 and the caller's taskId.
    @Test fun licenceRefusal() {
        rec.startRecording(app, 36, PenStandIn.ADDRESS, app.packageName, false, "a", cb)
        rec.startRecordByStream(app, 36, PenStandIn.ADDRESS, app.packageName, false, "b", cb)
        rec.startRecordByStream(app, 36, 9, PenStandIn.ADDRESS, app.packageName, false, "c", cb)
        // The list is read without waiting, so each refusal must be delivered during its own call
        // and in call order.
        assertEquals(listOf("fail:-20099:a", "fail:-20099:b", "fail:-20099:c"), answers.toList())
    }
}
