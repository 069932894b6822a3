package com.valtator.nqcore.loading

/** Loading indicator. The app never shows one, so stopping has nothing to close. */
object NQLoader {
    fun stopLoading() {}
}
