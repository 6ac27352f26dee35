package pl.norririo.framework.core_database.language

import android.app.Activity
import android.content.Context
import java.util.Locale

/**
 * The language of the screens: set on the app's and the activity's resources, so the screens built
 * after it speak it.
 */
class LanguageManager(private val activity: Activity? = null) {

    @Suppress("DEPRECATION")
    fun setLanguage(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        listOfNotNull(context, context.applicationContext, activity).forEach {
            val configuration = it.resources.configuration
            configuration.setLocale(locale)
            it.resources.updateConfiguration(configuration, it.resources.displayMetrics)
        }
    }

    companion object {
        fun getCurrentLocale(): Locale = Locale.getDefault()
    }
}
