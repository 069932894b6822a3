/*
 * Supplies a PerfectClickListener that consumes clicks without taking any action.
 */
package com.valtator.speakfreely.ui

import android.view.View
import com.valtator.core.view.PerfectClickListener

class NoOpClickListener internal constructor() : PerfectClickListener() {
    override fun onNoDoubleClick(v: View?) {
        // Clicks are intentionally ignored.
    }
}
