/*
 * Room entity for the category table, with Gson names matching the columns. The unique cat_id
 * keeps one row per category under REPLACE inserts.
 */
package com.app.navarashtra.Database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(indices = [Index(value = ["cat_id"], unique = true)], tableName = "category")
data class Category(
        @field:SerializedName("cat_id")
        @ColumnInfo(name = "cat_id")
        var catId: Long = 0,
        @field:SerializedName("cat_name")
        @ColumnInfo(name = "cat_name")
        var catName: String = ""
) {
    @PrimaryKey(autoGenerate = true)
    var cid: Long = 0

    /**
     * Marked Ignore, so it is never stored and starts false on every loaded row.
     */
    @Ignore
    var isSelected: Boolean = false
}
