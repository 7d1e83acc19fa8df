package com.seldara.yedw.model.webBook

import com.seldara.yedw.data.entities.BookSource

/** A book source failed or answered badly; the message (source name and reason) is for the user. */
class SourceException(source: BookSource, reason: String, cause: Throwable? = null) :
    Exception("${source.bookSourceName}: $reason", cause)
