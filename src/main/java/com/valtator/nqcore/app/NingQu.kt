/*
 * One Handler bound to the main looper, for posting work to the UI thread.
 */
package com.valtator.nqcore.app

import android.os.Handler
import android.os.Looper

/** Shared main-thread handler. */
object NingQu {
    val handler = Handler(Looper.getMainLooper())
}
