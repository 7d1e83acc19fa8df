package com.seldara.yedw.data.event

import com.seldara.yedw.data.entities.Book

/**
 * A step of [book]'s chapter caching (posted as `cache_status`): [status] 1 = one more chapter cached,
 * 3 = all cached, 5 = failed, 6 = stopped.
 */
class DownloadEvent(val status: Int, val book: Book)
