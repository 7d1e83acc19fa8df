package cache

import com.seldara.yedw.data.appDb

/** The cached values of the cache table (remote answers kept until their deadline). */
object CacheManager {
    /** Drops every cached value. */
    fun clear() = appDb.cacheDao.clearAll()

    /** Drops the values whose deadline has passed. */
    fun release() = appDb.cacheDao.clearDeadline(System.currentTimeMillis())
}
