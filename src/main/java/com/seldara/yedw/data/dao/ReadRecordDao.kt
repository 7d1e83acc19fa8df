/*
 * Keeps one record per book name: insert replaces the row with the same bookName, so the latest
 * reading wins, and clear empties the table.
 */
package com.seldara.yedw.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.seldara.yedw.data.entities.ReadRecord

@Dao
interface ReadRecordDao {

    @get:Query("SELECT * FROM read_records")
    val all: List<ReadRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg readRecord: ReadRecord)

    @Query("DELETE FROM read_records")
    fun clear()
}
