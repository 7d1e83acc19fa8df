/*
 * Queries and edits text replacement rules through Room, with lists ordered by id. Flows re-emit
 * when the table changes; findById and enabled read once. A rule with a null group never matches
 * flowGroupSearch.
 */
package com.seldara.yedw.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.seldara.yedw.data.entities.ReplaceRule
import kotlinx.coroutines.flow.Flow

@Dao
interface ReplaceRuleDao {

    @Query("SELECT * FROM replace_rules ORDER BY id")
    fun flowAll(): Flow<List<ReplaceRule>>

    /** [key] comes wrapped for LIKE (`%key%`). */
    @Query("SELECT * FROM replace_rules WHERE name LIKE :key OR pattern LIKE :key OR replacement LIKE :key ORDER BY id")
    fun flowSearch(key: String): Flow<List<ReplaceRule>>

    /** [key] comes wrapped for LIKE (`%key%`). */
    @Query("SELECT * FROM replace_rules WHERE `group` LIKE :key ORDER BY id")
    fun flowGroupSearch(key: String): Flow<List<ReplaceRule>>

    /**
     * A rule whose id is 0 gets a new id; one with a stored id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg replaceRule: ReplaceRule)

    /**
     * Null when no rule has that id.
     */
    @Query("SELECT * FROM replace_rules WHERE id = :id")
    fun findById(id: Long): ReplaceRule?

    @Query("SELECT * FROM replace_rules WHERE enabled = 1 ORDER BY id")
    fun enabled(): List<ReplaceRule>

    /**
     * Matches rows by id.
     */
    @Delete
    fun delete(vararg replaceRule: ReplaceRule)
}
