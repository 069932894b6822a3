// Stand-in for EasyFloat 2.x (com.lzf.easyfloat): FloatCallbacks.Builder, the float's created/dismissed callbacks.
package com.lzf.easyfloat.interfaces

import android.view.View

class FloatCallbacks {
    class Builder {
        internal var createdResult: ((Boolean, String?, View?) -> Unit)? = null
        internal var dismissed: (() -> Unit)? = null

        /** (success, error message, float view) once the window is added or has failed. */
        fun createResult(action: (Boolean, String?, View?) -> Unit) {
            createdResult = action
        }

        fun dismiss(action: () -> Unit) {
            dismissed = action
        }
    }
}
