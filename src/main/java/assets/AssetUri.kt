package assets

import android.content.Context
import android.net.Uri

/** Uris of files bundled in the app's assets, in the form image loaders open. */
object AssetUri {
    /** `file:///android_asset/<path>`; [context] is the app whose assets hold [path]. */
    @JvmStatic
    fun fromAsset(path: String, context: Context): Uri =
        Uri.Builder().scheme("file").authority("").appendPath("android_asset").appendEncodedPath(path).build()
}
