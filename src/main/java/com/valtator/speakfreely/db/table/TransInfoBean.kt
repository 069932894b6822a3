/*
 * DBFlow table row for one translation record: source and target text, two int language fields, a
 * timestamp and a side flag. BaseModel supplies saving and deleting.
 */
package com.valtator.speakfreely.db.table

import com.valtator.speakfreely.db.AppDataBase
import com.raizlabs.android.dbflow.annotation.Column
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel

@Table(database = AppDataBase::class)
class TransInfoBean : BaseModel() {

    /**
     * With autoincrement the database assigns id on insert, so a new row keeps 0 until it is
     * saved.
     */
    @PrimaryKey(autoincrement = true)
    var id: Long = 0

    @Column
    var fromInfo: String? = null

    @Column
    var toInfo: String? = null

    @Column
    var fromLanguage = 0

    @Column
    var toLanguage = 0

    @Column
    var dateTime: Long = 0

    //true:left  false:right
    @Column
    var isLeft = true

    fun setIsLeft(b: Boolean) {
        this.isLeft = b
    }

    fun getIsLeft(): Boolean {
        return this.isLeft
    }
}
