/*
 * Application subclass that runs the BaseApplication setup, then initializes DBFlow with this
 * context.
 */
package com.valtator.speakfreely

import com.raizlabs.android.dbflow.config.FlowManager
import com.valtator.nqcore.BaseApplication

class SpeakFreelyApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        FlowManager.init(this)
    }
}
