package com.seldara.yedw.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.seldara.yedw.data.entities.Bookmark

@Dao
interface BookmarkDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookmark: Bookmark)

    @Delete
    fun delete(vararg bookmark: Bookmark)

    // main screen ("My" tab) and all bookmarks: newest first
    @get:Query("SELECT * FROM bookmarks ORDER BY time DESC")
    val all: List<Bookmark>
}
