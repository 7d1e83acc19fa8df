/*
 * Stores and prunes cached values: insert replaces the entry of the same key. clearDeadline skips
 * deadline 0, so at now 1000 a deadline of 999 goes and one of 0 stays.
 */
package com.seldara.yedw.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.seldara.yedw.data.entities.Cache

@Dao
interface CacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg cache: Cache)

    /** Deletes entries whose deadline has passed at [now]. */
    @Query("DELETE FROM caches WHERE deadline > 0 AND deadline < :now")
    fun clearDeadline(now: Long)

    @Query("DELETE FROM caches")
    fun clearAll()
}
