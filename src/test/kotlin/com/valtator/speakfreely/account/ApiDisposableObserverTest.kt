package com.valtator.speakfreely.account

import com.valtator.speakfreely.TestSupport.toast
import com.valtator.speakfreely.TestSupport.str
import com.google.gson.Gson
import com.valtator.core.bean.ApiBaseBean
import com.valtator.core.net.http.ApiDisposableObserver
import com.valtator.nqcore.net.exception.ErrorMsg
import com.valtator.speakfreely.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ApiDisposableObserverTest {

    // Feeds one backend envelope (or error) to the observer; returns what reached onResult and the toast.
    private fun answer(json: String? = null, error: Throwable? = null): Pair<Any?, String?> {
        // Reset per call, so a toast from the previous answer is never read as this one's.
        ShadowToast.reset()
        var result: Any? = null
        val o = object : ApiDisposableObserver<Any>() {
            override fun onResult(t: Any) { result = t }
        }
        if (json != null) o.onNext(Gson().fromJson(json, ApiBaseBean::class.java)) else o.onError(error!!)
        return result to toast()
    }

    @Test fun codesBecomeResultsOrToasts() {
        // Code 0 delivers data and shows a non-empty msg. 90006 delivers data quietly. 90003
        // without data delivers msg itself.
        assertEquals("d" to "hi", answer("""{"code":0,"msg":"hi","data":"d"}"""))
        assertEquals("d" to null, answer("""{"code":90006,"msg":"","data":"d"}"""))
        assertEquals("bound" to null, answer("""{"code":90003,"msg":"bound"}"""))
        // Code 0 with no data never reaches onResult.
        assertEquals(null to null, answer("""{"code":0}"""))
        // Any other code delivers nothing and toasts msg with "--code=" and the code appended;
        // with no msg there is no toast.
        assertEquals(null to "denied--code=401", answer("""{"code":401,"msg":"denied","data":"d"}"""))
        assertEquals(null to "odd--code=12345", answer("""{"code":12345,"msg":"odd","data":"d"}"""))
        assertEquals(null to null, answer("""{"code":12345}"""))
        // An ErrorMsg shows its own text. Any other exception shows the generic net_error string.
        assertEquals(null to "HTTP 502", answer(error = ErrorMsg(IOException(), 502, "HTTP 502")))
        assertEquals(null to str(com.valtator.core.R.string.net_error), answer(error = IOException("down")))
    }
}
