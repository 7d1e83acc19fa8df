package sync

import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book

/** Keeps a book's reading progress; no progress server is known, so the progress stays local. */
object BookProgressUploader {
    fun upload(book: Book) {
        if (appDb.bookDao.getBook(book.bookUrl) != null) appDb.bookDao.update(book)
    }
}
