/*
 * Keeps the search history, newest use first. insert replaces the row with the same word, so usage
 * and lastUseTime become the inserted object's values rather than adding to the old count.
 */
package com.seldara.yedw.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.seldara.yedw.data.entities.SearchKeyword
import kotlinx.coroutines.flow.Flow

@Dao
interface SearchKeywordDao {

    @Query("SELECT * FROM search_keywords ORDER BY lastUseTime DESC")
    fun flowByTime(): Flow<List<SearchKeyword>>

    /** Keywords holding [key] (plain text), newest first. */
    @Query("SELECT * FROM search_keywords WHERE word LIKE '%' || :key || '%' ORDER BY lastUseTime DESC")
    fun flowSearch(key: String): Flow<List<SearchKeyword>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg keyword: SearchKeyword)

    /**
     * Exact match on the primary key; null when the word was never stored.
     */
    @Query("SELECT * FROM search_keywords WHERE word = :word")
    fun get(word: String): SearchKeyword?

    @Query("DELETE FROM search_keywords")
    fun deleteAll()
}
