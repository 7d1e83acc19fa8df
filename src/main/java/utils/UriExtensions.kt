package utils

import android.content.Context
import android.net.Uri
import java.io.FileNotFoundException

/** The whole text (UTF-8) of the file or document at this uri; throws when it can't be read. */
fun Uri.readText(context: Context): String =
    (context.contentResolver.openInputStream(this) ?: throw FileNotFoundException(toString()))
        .use { it.readBytes().toString(Charsets.UTF_8) }
