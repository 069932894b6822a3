/*
 * Maps one table row that stores a language code, its side, a dialogue flag and a count.
 */
package com.valtator.speakfreely.db.table

import com.valtator.speakfreely.db.AppDataBase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppDataBase::class)
public class CustomLanguageBean : BaseModel() {

    /**
     * Leave id at 0 before an insert, because the database assigns it.
     */
    @PrimaryKey(autoincrement = true)
    var id: Long = 0

    @Column
    var langCode: Int = 0

    @Column
    var isLeft: Boolean = true

    @Column
    var count: Long = 0

    @Column
    var isDialogue: Boolean = false


    /**
     * Kotlin names the accessors of isLeft as isLeft() and setLeft(), so these methods add the
     * getIsLeft and setIsLeft pair as well.
     */
    fun setIsLeft(b: Boolean) {
        this.isLeft = b
    }

    fun getIsLeft(): Boolean {
        return this.isLeft
    }

    fun setIsDialogue(b: Boolean) {
        this.isDialogue = b
    }

    fun getIsDialogue(): Boolean {
        return this.isDialogue
    }
}
