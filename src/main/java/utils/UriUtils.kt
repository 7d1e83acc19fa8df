package utils

import android.net.Uri

object UriUtils {
    /** A document tree picked with ACTION_OPEN_DOCUMENT_TREE (content://authority/tree/ID…). */
    fun isTreeUri(uri: Uri): Boolean {
        val paths = uri.pathSegments
        return uri.scheme == "content" && paths.size >= 2 && paths[0] == "tree"
    }
}
