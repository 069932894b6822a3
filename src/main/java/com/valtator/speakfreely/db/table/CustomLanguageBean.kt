package com.valtator.speakfreely.db.table

import com.valtator.speakfreely.db.AppDataBase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppDataBase::class)
public class CustomLanguageBean : BaseModel() {

    @PrimaryKey(autoincrement = true)
    var id: Long = 0

    @Column
    @set:JvmName("langCode")
    var langCode: Int = 0

    @Column
    @set:JvmName("left")
    var isLeft: Boolean = true

    @Column
    @set:JvmName("count")
    var count: Long = 0

    @Column
    @set:JvmName("dialogue")
    var isDialogue: Boolean = false

    // Kotlin 调用方与 CustomLanguageBean_Table 共用的 setter
    fun setLangCode(code: Int) { langCode = code }
    fun setLeft(b: Boolean) { isLeft = b }
    fun setCount(c: Long) { count = c }
    fun setDialogue(b: Boolean) { isDialogue = b }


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
