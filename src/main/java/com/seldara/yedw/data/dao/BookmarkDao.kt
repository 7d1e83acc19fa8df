/*
 * Saves, deletes and lists bookmarks. time is the primary key, so inserting a bookmark with a
 * stored time replaces that row.
 */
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

    // all bookmarks or one book's, newest first
    @Query("SELECT * FROM bookmarks ORDER BY time DESC")
    fun getAll(): List<Bookmark>

    /**
     * Compares the raw author stored by Book.createBookMark, so a book must be looked up with its
     * author, not getRealAuthor.
     */
    @Query("SELECT * FROM bookmarks WHERE bookName = :bookName AND bookAuthor = :bookAuthor ORDER BY time DESC")
    fun getByBook(bookName: String, bookAuthor: String): List<Bookmark>
}
