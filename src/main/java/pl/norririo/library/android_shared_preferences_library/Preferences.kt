/*
 * Gives subclasses properties backed by SharedPreferences; a BoolPref delegate reads its key, with
 * a default, on every get.
 */
package pl.norririo.library.android_shared_preferences_library

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A SharedPreferences file whose values are read and written through property delegates.
 */
open class Preferences(name: String, context: Context) {

    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    inner class BoolPref(private val key: String, private val default: Boolean) :
        ReadWriteProperty<Any, Boolean> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
            preferences.getBoolean(key, default)

        // apply writes to memory at once and to disk in the background, so a failed disk write is
        // not reported here.
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
            preferences.edit().putBoolean(key, value).apply()
        }
    }
}
