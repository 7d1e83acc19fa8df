package sync

import android.content.Context
import com.alibaba.fastjson.JSON
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.data.entities.Bookmark
import com.seldara.yedw.data.entities.ReadRecord

/** Reads a backup made by [ReadTimeRecorder.backup] back into the database. */
object BookRestorer {
    /**
     * Restores from [path] (a folder path or a document tree URI): rows with the key of an
     * existing one replace it, other rows stay; a file missing from the folder is skipped.
     */
    fun restore(context: Context, path: String) {
        BackupFolder.read(context, path, BackupFolder.BOOKS)?.let {
            appDb.bookDao.insert(*JSON.parseArray(it, Book::class.java).toTypedArray())
        }
        BackupFolder.read(context, path, BackupFolder.BOOKMARKS)?.let {
            appDb.bookmarkDao.insert(*JSON.parseArray(it, Bookmark::class.java).toTypedArray())
        }
        BackupFolder.read(context, path, BackupFolder.SOURCES)?.let {
            appDb.bookSourceDao.insert(*JSON.parseArray(it, BookSource::class.java).toTypedArray())
        }
        BackupFolder.read(context, path, BackupFolder.RECORDS)?.let {
            appDb.readRecordDao.insert(*JSON.parseArray(it, ReadRecord::class.java).toTypedArray())
        }
    }
}
