package com.seldara.yedw.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached value; `deadline` is when it expires (ms), 0 = never. */
@Entity(tableName = "caches")
class Cache {
    @PrimaryKey
    var key: String = ""
    var value: String? = null
    var deadline: Long = 0
}
