package com.app.navarashtra.Database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

/**
 * Inserts use REPLACE against the unique news_id, so a repeated news id overwrites the row.
 */
@Dao
interface BookmarkDao {
    // Get all data in bookmark table
    @Query("SELECT * FROM bookmark")
    fun getAll(): List<Bookmark>

    // Insert bookmark element
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bookmark: Bookmark)

    // Insert multiple bookmarks at a single transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(bookmark: List<Bookmark>)

    /**
     * Matches on news_id, not the bid key. An unknown id deletes nothing.
     */
    @Query("DELETE FROM bookmark WHERE news_id == :news_id")
    fun delete(news_id: String)

    @Query("DELETE FROM bookmark")
    fun deleteAll()
}
