package locale

import config.FontScaleUtils
import android.content.Context
import android.content.res.Configuration
import androidx.core.os.ConfigurationCompat
import java.util.Locale

object LocaleHelper {
    /**
     * A context in the app's locale and font scale. The app has no language setting of its own, so
     * that is the default locale; the font scale is the one set in Settings (FontScaleUtils). A
     * context already in both is returned as it is.
     */
    fun wrapContext(context: Context): Context {
        val locale = Locale.getDefault()
        val fontScale = FontScaleUtils.getFontScale(context)
        val config = context.resources.configuration
        if (ConfigurationCompat.getLocales(config)[0] == locale && config.fontScale == fontScale) return context
        val wrapped = Configuration(config)
        wrapped.setLocale(locale)
        wrapped.fontScale = fontScale
        return context.createConfigurationContext(wrapped)
    }
}
