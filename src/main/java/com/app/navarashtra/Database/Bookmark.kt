/*
 * Room entity for the bookmark table, also converted with Gson through the SerializedName names.
 * The unique index on news_id allows one row per news item, so a REPLACE insert of the same news
 * overwrites the earlier row.
 */
package com.app.navarashtra.Database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(indices = [Index(value = ["news_id"], unique = true)], tableName = "bookmark")
data class Bookmark(
        @field:SerializedName("news_id")
        @ColumnInfo(name = "news_id")
        var newsId: Long = 0,
        @field:SerializedName("head_line")
        @ColumnInfo(name = "head_line")
        var headLine: String = "",
        @field:SerializedName("publish_on")
        @ColumnInfo(name = "publish_on")
        var publishOn: String = "",
        @field:SerializedName("img_name")
        @ColumnInfo(name = "img_name")
        var imgName: String = "",
        @field:SerializedName("byline")
        @ColumnInfo(name = "byline")
        var byline: String = "",
        @field:SerializedName("thumbnail")
        @ColumnInfo(name = "thumbnail")
        var thumbnail: String = "",
        @field:SerializedName("detais")
        @ColumnInfo(name = "detais")
        var details: String,
        @field:SerializedName("share_link")
        @ColumnInfo(name = "share_link")
        var shareLink: String
) {
    /**
     * Declared outside the constructor, so the data class equals, hashCode and copy ignore it.
     * Leaving it at 0 lets Room assign the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var bid: Long = 0
}
