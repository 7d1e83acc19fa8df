package image

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/** Loads a picture (a URL, a local path, a content/file/asset URI) with Glide. */
object ImageLoader {
    @JvmStatic
    fun load(context: Context, path: String?): RequestBuilder<Drawable> = Glide.with(context).load(path)
}
