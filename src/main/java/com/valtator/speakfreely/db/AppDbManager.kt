/*
 * Reads translation records and custom language rows from the local DBFlow database through one
 * shared instance. Each query runs on the calling thread and returns its results directly.
 */
package com.valtator.speakfreely.db

import com.valtator.speakfreely.db.table.CustomLanguageBean
import com.valtator.speakfreely.db.table.CustomLanguageBean_Table
import com.valtator.speakfreely.db.table.TransInfoBean
import com.raizlabs.android.dbflow.sql.language.SQLite

class AppDbManager {
    companion object {
        /**
         * With SYNCHRONIZED, threads that touch this property at the same moment still get one
         * single instance.
         */
        val sIntance: AppDbManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AppDbManager() }
    }

    fun loadAllTransInfo(): MutableList<TransInfoBean> {
        return SQLite.select().from(TransInfoBean::class.java).queryList()
    }

    /**
     * The two conditions are combined with AND, and the result is an empty list when no rows
     * match.
     */
    fun loadAllCustomLang(isLeft: Boolean, isDialogue: Boolean): MutableList<CustomLanguageBean> {
        return SQLite.select().from(CustomLanguageBean::class.java).where(
            CustomLanguageBean_Table.isLeft.eq(isLeft),
            CustomLanguageBean_Table.isDialogue.eq(isDialogue)
        ).queryList()
    }

    /**
     * Gives null when no row matches. The table sets no uniqueness on these three columns, so if
     * duplicates exist only one of them is returned.
     */
    fun loadCustomLang(
        isLeft: Boolean,
        code: Int,
        isDialogue: Boolean
    ): CustomLanguageBean? {
        return SQLite.select().from(CustomLanguageBean::class.java).where(
            CustomLanguageBean_Table.isLeft.eq(isLeft),
            CustomLanguageBean_Table.langCode.eq(code),
            CustomLanguageBean_Table.isDialogue.eq(isDialogue)
        ).querySingle()
    }
}
