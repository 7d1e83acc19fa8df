package com.seldara.yedw.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.seldara.yedw.data.entities.SearchBook

@Dao
interface SearchBookDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg searchBook: SearchBook)

    /** Deletes results found before [time]. */
    @Query("DELETE FROM search_books WHERE time < :time")
    fun clearExpired(time: Long)
}
