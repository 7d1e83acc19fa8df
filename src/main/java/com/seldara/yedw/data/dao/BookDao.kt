/*
 * Reads and writes shelf rows in the books table through Room. Each flow query re-emits its list
 * whenever the table changes and puts the most recently read book first by sorting durChapterTime
 * descending. getBook, findByName and getAll read once.
 */
package com.seldara.yedw.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.seldara.yedw.data.entities.Book
import kotlinx.coroutines.flow.Flow

@Dao
interface BookDao {

    @Query("SELECT * FROM books ORDER BY durChapterTime DESC")
    fun flowAll(): Flow<List<Book>>

    /**
     * Matches the same origin value that Book.isLocalBook tests.
     */
    @Query("SELECT * FROM books WHERE origin = 'loc_book' ORDER BY durChapterTime DESC")
    fun flowLocal(): Flow<List<Book>>

    @Query("SELECT * FROM books WHERE type = 1 ORDER BY durChapterTime DESC")
    fun flowAudio(): Flow<List<Book>>

    @Query("SELECT * FROM books WHERE `group` = 0 ORDER BY durChapterTime DESC")
    fun flowNoGroup(): Flow<List<Book>>

    @Query("SELECT * FROM books WHERE `group` = :groupId ORDER BY durChapterTime DESC")
    fun flowByGroup(groupId: Long): Flow<List<Book>>

    @Query("SELECT * FROM books WHERE name = :name")
    fun findByName(name: String): List<Book>

    /**
     * Looks up by the primary key, so there is at most one row; null when none is stored.
     */
    @Query("SELECT * FROM books WHERE bookUrl = :bookUrl")
    fun getBook(bookUrl: String): Book?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg book: Book)

    /**
     * Rows are matched by bookUrl; a book not yet stored is not added.
     */
    @Update
    fun update(vararg book: Book)

    @Delete
    fun delete(vararg book: Book)

    /** Every book, as a list (backup). */
    @Query("SELECT * FROM books")
    fun getAll(): List<Book>
}
