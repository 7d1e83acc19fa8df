package locale

import android.content.Context
import android.content.res.Configuration
import androidx.core.os.ConfigurationCompat
import java.util.Locale

object LocaleHelper {
    /**
     * A context in the app's locale. The app has no language setting of its own, so that is the
     * default locale; a context already in it is returned as it is.
     */
    fun wrapContext(context: Context): Context {
        val locale = Locale.getDefault()
        val config = context.resources.configuration
        if (ConfigurationCompat.getLocales(config)[0] == locale) return context
        val wrapped = Configuration(config)
        wrapped.setLocale(locale)
        return context.createConfigurationContext(wrapped)
    }
}
