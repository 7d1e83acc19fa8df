package sync

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.alibaba.fastjson.JSON
import com.seldara.yedw.data.appDb
import utils.ActivityUtils
import java.io.File
import java.io.IOException

/** The app's backup (read back by [BookRestorer]) and the reading-time statistics it takes. */
object ReadTimeRecorder {
    /** Keeps the reading-time statistics in the app's files (readTime.json). */
    fun save(context: Context) {
        File(context.filesDir, "readTime.json")
            .writeText("{\"totalReadTime\":${ActivityUtils.getTotalReadTime(context)}}")
    }

    /**
     * Writes the books, bookmarks, book sources and reading records as JSON files into [path], a
     * folder path or a document tree URI; a file of an earlier backup there is overwritten.
     */
    fun backup(context: Context, path: String) {
        BackupFolder.write(context, path, BackupFolder.BOOKS, JSON.toJSONString(appDb.bookDao.getAll()))
        BackupFolder.write(context, path, BackupFolder.BOOKMARKS, JSON.toJSONString(appDb.bookmarkDao.getAll()))
        BackupFolder.write(context, path, BackupFolder.SOURCES, JSON.toJSONString(appDb.bookSourceDao.getAll()))
        BackupFolder.write(context, path, BackupFolder.RECORDS, JSON.toJSONString(appDb.readRecordDao.all))
    }
}

/** The backup's files in a folder given as a plain path or a document tree URI (content://…/tree/…). */
internal object BackupFolder {
    const val BOOKS = "bookshelf.json"
    const val BOOKMARKS = "bookmark.json"
    const val SOURCES = "bookSource.json"
    const val RECORDS = "readRecord.json"

    private fun tree(context: Context, folder: String): DocumentFile? =
        if (folder.startsWith("content://")) DocumentFile.fromTreeUri(context, Uri.parse(folder)) else null

    fun write(context: Context, folder: String, name: String, text: String) {
        val dir = tree(context, folder)
        if (dir == null) {
            File(folder).apply { mkdirs() }.resolve(name).writeText(text)
            return
        }
        val file = dir.findFile(name) ?: dir.createFile("application/json", name)
            ?: throw IOException("cannot create $name in $folder")
        context.contentResolver.openOutputStream(file.uri, "wt")!!.use { it.write(text.toByteArray()) }
    }

    /** The file's text, or null when the folder has no such file. */
    fun read(context: Context, folder: String, name: String): String? {
        val dir = tree(context, folder)
        if (dir == null) return File(folder, name).takeIf { it.isFile }?.readText()
        val file = dir.findFile(name) ?: return null
        return context.contentResolver.openInputStream(file.uri)!!.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
