package pl.norririo.library.lifecycledObject

/**
 * A value meant to be handled once, such as a one-time view effect.
 */
class LifecycledObject<out T>(private val content: T) {

    var isHandled = false
        private set

    /** The content the first time, null after that. */
    fun getContentIfNotHandled(): T? = if (isHandled) null else content.also { isHandled = true }

    fun peekContent(): T = content
}
