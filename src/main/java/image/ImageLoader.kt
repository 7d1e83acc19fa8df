package image

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/** Loads covers with Glide: a web address, a file path or a content uri. */
object ImageLoader {
    @JvmField
    val loader = this

    fun load(context: Context, path: String?): RequestBuilder<Drawable> = Glide.with(context).load(path)
}
