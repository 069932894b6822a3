package com.valtator.nqcore.utils

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** View model with no state; base of the app's view models. */
open class NoViewModel(application: Application) : AndroidViewModel(application)
