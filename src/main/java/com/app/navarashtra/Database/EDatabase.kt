/*
 * Room database over the Category and Bookmark entities, kept in the file named by DB_NAME and
 * shared as one lazily built instance whose DAOs do all reads and writes.
 */
package com.app.navarashtra.Database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

const val DB_NAME = "e_nav_database.sqlite"

@Database(entities = [Category::class, Bookmark::class], version = 1, exportSchema = false)
abstract class EDatabase : RoomDatabase() {

    companion object {
        private var INSTANCE: EDatabase? = null

        /**
         * Builds from the application context, so the instance never holds the activity passed in.
         */
        fun getInstance(context: Context): EDatabase {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context.applicationContext, EDatabase::class.java, DB_NAME).build()
            }
            return INSTANCE!!
        }
    }

    abstract fun categoryDao(): CategoryDao

    abstract fun bookmarkDao(): BookmarkDao
}
