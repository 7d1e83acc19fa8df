package model

import com.seldara.yedw.data.entities.Book

/** The book being read: the reader sets it on opening a book; other screens ask for it. */
object ReadBook {
    var book: Book? = null

    /** The reader's hold on [book]. */
    val bookHolder = BookHolder()

    class BookHolder {
        fun getBook(): Book? = book
    }
}
