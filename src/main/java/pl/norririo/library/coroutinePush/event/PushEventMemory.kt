/*
 * Stores subscribed event names as a string set in private preferences; each read goes to the
 * preferences, and writes use apply.
 */
package pl.norririo.library.coroutinePush.event

import android.content.Context

/**
 * The events subscribed, kept in the app's preferences.
 */
class PushEventMemory(context: Context) {

    private val preferences = context.getSharedPreferences("PUSH_EVENTS", Context.MODE_PRIVATE)

    /**
     * orEmpty turns a null from getStringSet into an empty set.
     */
    private fun names(): Set<String> = preferences.getStringSet(EVENTS, emptySet()).orEmpty()

    /**
     * Sorted by name so the order is stable.
     */
    fun getEvents(): List<PushEvent> = names().sorted().map(::PushEvent)

    fun hasEvent(event: PushEvent): Boolean = event.name in names()

    /**
     * A new set is written rather than the returned one changed; adding a name already present
     * leaves the set as it was.
     */
    fun putEvent(event: PushEvent) = preferences.edit().putStringSet(EVENTS, names() + event.name).apply()

    fun removeEvent(event: PushEvent) = preferences.edit().putStringSet(EVENTS, names() - event.name).apply()

    private companion object {
        const val EVENTS = "EVENTS"
    }
}
