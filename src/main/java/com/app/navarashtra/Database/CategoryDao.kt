/*
 * Room access to the category table. It reads all rows, inserts one or many while replacing any
 * row with the same cat_id, and deletes by cat_id or clears everything.
 */
package com.app.navarashtra.Database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface CategoryDao {
    // Get all data in category table
    @Query("SELECT * FROM category")
    fun getAll(): List<Category>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(category: Category)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(category: List<Category>)

    @Query("DELETE FROM category WHERE cat_id == :cat_id")
    fun delete(cat_id: String)

    @Query("DELETE FROM category")
    fun deleteAll()
}
