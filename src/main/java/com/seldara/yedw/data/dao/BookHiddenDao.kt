/*
 * Lists, clears and adds forbidden-list entries; ids autogenerate, so inserting the same name
 * twice keeps two rows.
 */
package com.seldara.yedw.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.seldara.yedw.data.entities.BookHidden
import kotlinx.coroutines.flow.Flow

@Dao
interface BookHiddenDao {

    @Query("SELECT * FROM book_hidden")
    fun flowAllHidden(): Flow<List<BookHidden>>

    @Query("DELETE FROM book_hidden")
    fun delAllHidden()

    @Insert
    fun insert(vararg bookHidden: BookHidden)
}
