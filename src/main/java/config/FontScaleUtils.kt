package config

import android.content.Context
import com.seldara.yedw.utils.defaultSharedPreferences

object FontScaleUtils {
    /**
     * The app's font scale: the stored `fontScale` (8..16, set in Settings) over 10; a value out of
     * that range leaves the system's scale.
     */
    fun getFontScale(context: Context): Float {
        val scale = context.defaultSharedPreferences.getInt("fontScale", 0) / 10f
        return if (scale in 0.8f..1.6f) scale else context.resources.configuration.fontScale
    }
}
