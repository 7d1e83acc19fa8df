/*
 * Exercises backup and restore from the backup settings screen, answering the system folder picker
 * with a file URI. A book, a bookmark, a source and a reading record are stored and written out,
 * the database is wiped, and the same folder is read back. The final checks run after the scenario
 * closes and confirm each table's fields survived the round trip. A second test points the backup
 * at a plain file and expects a failure toast with the file left empty.
 */
package com.seldara.yedw.ui.config

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ActivityScenario
import com.lapian.cleanphone.R
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.data.entities.ReadRecord
import com.seldara.yedw.ui.idleUntil
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BackupConfigActivityTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /** Taps [row] and answers the folder picker with [folder]. */
    private fun pickFolder(activity: Activity, row: Int, folder: Uri) {
        activity.findViewById<View>(row).performClick()
        // The tap must have started a document-tree request; that same request intent is then
        // reused to deliver the chosen folder as an OK result.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(folder))
    }

    @Test
    fun backupWritesTheDataToTheFolderAndRestoreReadsItBack() {
        val book = Book().apply { name = "论语"; author = "孔子"; bookUrl = "https://books.example/b/info?id=ly"; durChapterIndex = 3 }
        appDb.bookDao.insert(book)
        appDb.bookmarkDao.insert(book.createBookMark().apply { chapterName = "学而"; chapterPos = 7 })
        appDb.bookSourceDao.insert(BookSource().apply { bookSourceUrl = "https://books.example/b/"; bookSourceName = "b" })
        appDb.readRecordDao.insert(ReadRecord().apply { bookName = "论语"; readTime = 5 })
        val dir = tmp.newFolder("backup")
        ActivityScenario.launch(BackupConfigActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                pickFolder(activity, R.id.ll_backup, Uri.fromFile(dir))
                // The success toast appears only once the backup has finished, so the wait polls
                // for it before the files are listed.
                idleUntil("the backup") { ShadowToast.getTextOfLatestToast() == "备份成功" }
                // Exactly these four files, compared in sorted order, one for each kind of data
                // stored above.
                assertEquals(listOf("bookSource.json", "bookmark.json", "bookshelf.json", "readRecord.json"), dir.list()!!.sorted())
                // The chosen folder is remembered as the backup path.
                assertEquals(dir.path, AppConfig.backupPath)

                // Empties every table so the reads at the end can only see data that came from the
                // restored files.
                appDb.clearAllTables()
                pickFolder(activity, R.id.ll_restore, Uri.fromFile(dir))
                idleUntil("the restore") { ShadowToast.getTextOfLatestToast() == "恢复成功" }
            }
        }
        // durChapterIndex 3, the bookmark's position 7 and the read time 5 show that fields beyond
        // the keys were restored, not only the rows.
        assertEquals(3, appDb.bookDao.getBook(book.bookUrl)!!.durChapterIndex)
        assertEquals(listOf("学而" to 7), appDb.bookmarkDao.getAll().map { it.chapterName to it.chapterPos })
        assertEquals("b", appDb.bookSourceDao.getBookSource("https://books.example/b/")!!.bookSourceName)
        assertEquals(listOf(5L), appDb.readRecordDao.all.map { it.readTime })
    }

    @Test
    fun aFailedBackupSaysSo() {
        val file = tmp.newFile("not-a-folder")
        ActivityScenario.launch(BackupConfigActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                pickFolder(activity, R.id.ll_backup, Uri.fromFile(file))
                // Matched by prefix, since the toast text can carry more after the failure words.
                idleUntil("the error") { ShadowToast.getTextOfLatestToast()?.startsWith("备份失败") == true }
                // Zero bytes means nothing was written into the picked file.
                assertTrue(file.length() == 0L)
            }
        }
    }
}
