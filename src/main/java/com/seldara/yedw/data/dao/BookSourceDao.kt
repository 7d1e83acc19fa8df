/*
 * Queries and edits book sources through Room. IN_GROUP turns every group separator into a comma
 * and wraps the string in commas, so a name matches only as a whole entry: "男频；精品" becomes
 * ",男频,精品,", which holds ",精品," but not ",精,". Lists follow customOrder. Flows re-emit when the
 * table changes; the get methods read once.
 */
package com.seldara.yedw.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.seldara.yedw.data.entities.BookSource
import kotlinx.coroutines.flow.Flow

/** The source's group string holds the name :group (separators `,` `;` `，` `；` made commas). */
private const val IN_GROUP = "(',' || replace(replace(replace(bookSourceGroup, '，', ','), ';', ','), '；', ',') || ',')" +
    " LIKE '%,' || :group || ',%'"

@Dao
interface BookSourceDao {

    @Query("SELECT * FROM book_sources ORDER BY customOrder")
    fun flowAll(): Flow<List<BookSource>>

    /** [key] comes wrapped for LIKE (`%key%`). */
    @Query(
        "SELECT * FROM book_sources WHERE bookSourceName LIKE :key OR bookSourceGroup LIKE :key" +
            " OR bookSourceUrl LIKE :key ORDER BY customOrder"
    )
    fun flowSearch(key: String): Flow<List<BookSource>>

    @Query("SELECT * FROM book_sources WHERE $IN_GROUP ORDER BY customOrder")
    fun flowGroupSearch(group: String): Flow<List<BookSource>>

    /** Sources of [group] whose name or url holds [key] (plain text). */
    @Query(
        "SELECT * FROM book_sources WHERE $IN_GROUP AND (bookSourceName LIKE '%' || :key || '%'" +
            " OR bookSourceUrl LIKE '%' || :key || '%') ORDER BY customOrder"
    )
    fun flowSearchAndGroup(key: String, group: String): Flow<List<BookSource>>

    /** Each group string of the enabled sources, once. */
    @Query(
        "SELECT bookSourceGroup FROM book_sources WHERE enabled = 1 AND trim(bookSourceGroup) <> ''" +
            " GROUP BY bookSourceGroup ORDER BY min(customOrder)"
    )
    /**
     * Returns whole group strings, not split names, so "a,b" and "b" come back as two entries.
     * Null or blank groups are dropped, and each string sorts by the smallest customOrder among
     * its sources.
     */
    fun flowGroupEnabled(): Flow<List<String>>

    @Query("SELECT * FROM book_sources WHERE $IN_GROUP ORDER BY customOrder")
    fun getByGroup(group: String): List<BookSource>

    @Query("SELECT * FROM book_sources WHERE enabled = 1 AND $IN_GROUP ORDER BY customOrder")
    fun getByGroupEnable(group: String): List<BookSource>

    /**
     * At most one row, since bookSourceUrl is the primary key; null when none is stored.
     */
    @Query("SELECT * FROM book_sources WHERE bookSourceUrl = :url")
    fun getBookSource(url: String): BookSource?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg bookSource: BookSource)

    /**
     * Matches rows by bookSourceUrl; a source not yet stored is not added.
     */
    @Update
    fun update(vararg bookSource: BookSource)

    @Delete
    fun delete(vararg bookSource: BookSource)

    /** Every source, as a list (backup). */
    @Query("SELECT * FROM book_sources ORDER BY customOrder")
    fun getAll(): List<BookSource>
}
