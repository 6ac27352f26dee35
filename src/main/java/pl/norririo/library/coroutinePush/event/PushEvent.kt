package pl.norririo.library.coroutinePush.event

/**
 * Something whose news the push server sends, by its name.
 */
data class PushEvent(val name: String)
