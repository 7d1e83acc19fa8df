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

    /** The result for [name] by [author] from the first enabled source in the sources' order. */
    @Query(
        "SELECT search_books.* FROM search_books JOIN book_sources ON origin = bookSourceUrl" +
            " WHERE name = :name AND author = :author AND enabled = 1 ORDER BY customOrder LIMIT 1"
    )
    fun getFirstByNameAuthor(name: String, author: String): SearchBook?
}
