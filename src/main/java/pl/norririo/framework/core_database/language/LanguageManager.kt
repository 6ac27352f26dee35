package pl.norririo.framework.core_database.language

import java.util.Locale

class LanguageManager {

    companion object {
        fun getCurrentLocale(): Locale = Locale.getDefault()
    }
}
