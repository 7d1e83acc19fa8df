/*
 * Declares the Room database of ten entity tables, with one DAO accessor per table whose
 * implementation Room generates. App.onCreate calls open, which builds the database file
 * "reader.db" and stores it in the file-private database. appDb hands that instance to the rest of
 * the code.
 */
package com.seldara.yedw.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.seldara.yedw.data.dao.BookChapterDao
import com.seldara.yedw.data.dao.BookDao
import com.seldara.yedw.data.dao.BookHiddenDao
import com.seldara.yedw.data.dao.BookSourceDao
import com.seldara.yedw.data.dao.BookmarkDao
import com.seldara.yedw.data.dao.CacheDao
import com.seldara.yedw.data.dao.ReadRecordDao
import com.seldara.yedw.data.dao.ReplaceRuleDao
import com.seldara.yedw.data.dao.SearchBookDao
import com.seldara.yedw.data.dao.SearchKeywordDao
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.data.entities.BookHidden
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.data.entities.Bookmark
import com.seldara.yedw.data.entities.Cache
import com.seldara.yedw.data.entities.ReadRecord
import com.seldara.yedw.data.entities.ReplaceRule
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.data.entities.SearchKeyword

/** The app's database, opened by App (see [AppDatabase.open]). */
val appDb: AppDatabase get() = database

/**
 * lateinit, so reading appDb before open throws UninitializedPropertyAccessException.
 */
private lateinit var database: AppDatabase

/**
 * Version 1, and the builder adds no migration. Changing an entity without a new version and a
 * matching migration makes Room fail when it opens the database.
 */
@Database(
    entities = [Book::class, BookChapter::class, BookSource::class, Bookmark::class, ReadRecord::class,
        ReplaceRule::class, SearchBook::class, BookHidden::class, SearchKeyword::class, Cache::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract val bookDao: BookDao
    abstract val bookSourceDao: BookSourceDao
    abstract val bookmarkDao: BookmarkDao
    abstract val readRecordDao: ReadRecordDao
    abstract val replaceRuleDao: ReplaceRuleDao
    abstract val searchBookDao: SearchBookDao
    abstract val bookHiddenDao: BookHiddenDao
    abstract val searchKeywordDao: SearchKeywordDao
    abstract val cacheDao: CacheDao
    abstract val bookChapterDao: BookChapterDao

    companion object {
        /** Screens call DAOs on the main thread too, so main-thread queries are allowed. */
        fun open(context: Context) {
            // Each call builds and stores a new instance.
            database = Room.databaseBuilder(context, AppDatabase::class.java, "reader.db")
                .allowMainThreadQueries()
                .build()
        }
    }
}
