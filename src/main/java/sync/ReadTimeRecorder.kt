package sync

import android.content.Context
import utils.ActivityUtils
import java.io.File

/** Keeps the reading-time statistics in the app's files (readTime.json), the copy a backup takes. */
object ReadTimeRecorder {
    fun save(context: Context) {
        File(context.filesDir, "readTime.json")
            .writeText("{\"totalReadTime\":${ActivityUtils.getTotalReadTime(context)}}")
    }
}
