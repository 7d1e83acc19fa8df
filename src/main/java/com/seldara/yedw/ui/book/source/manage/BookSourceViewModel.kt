package com.seldara.yedw.ui.book.source.manage

import android.app.Application
import com.seldara.yedw.base.BaseViewModel
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.BookSource
import kotlinx.coroutines.flow.first

/**
 * Saves the changes made on the book-source screen. The screen lists the sources by weight
 * (ties in list order), so a source moved to the top or bottom takes a weight and a list place
 * beyond all the others.
 */
class BookSourceViewModel(application: Application) : BaseViewModel(application) {

    fun topSource(bookSource: BookSource) = execute {
        val all = appDb.bookSourceDao.flowAll().first()
        bookSource.weight = all.minOf { it.weight } - 1
        bookSource.customOrder = all.minOf { it.customOrder } - 1
        appDb.bookSourceDao.update(bookSource)
    }

    fun bottomSource(bookSource: BookSource) = execute {
        val all = appDb.bookSourceDao.flowAll().first()
        bookSource.weight = all.maxOf { it.weight } + 1
        bookSource.customOrder = all.maxOf { it.customOrder } + 1
        appDb.bookSourceDao.update(bookSource)
    }

    fun update(vararg bookSource: BookSource) = execute {
        appDb.bookSourceDao.update(*bookSource)
    }
}
