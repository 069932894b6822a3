/*
 * Declares the DBFlow database AppDb, at schema version 1, that tables attach to.
 */
package com.valtator.speakfreely.db

import com.raizlabs.android.dbflow.annotation.Database

@Database(name = AppDataBase.NAME, version = AppDataBase.VERSION)
object AppDataBase {
    const val NAME: String = "AppDb"
    const val VERSION: Int = 1
}
