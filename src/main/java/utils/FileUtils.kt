package utils

import java.io.File

object FileUtils {
    /** Deletes the file or the whole directory at [path]. */
    fun delete(path: String): Boolean = File(path).deleteRecursively()
}
