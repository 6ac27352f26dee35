package pl.norririo.library.old_photo_library

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModel

/**
 * A view model that is its own lifecycle: what it observes in [doStart] is observed from [start]
 * until the view model is cleared.
 */
abstract class CoroutineViewModel : ViewModel(), LifecycleOwner {

    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    abstract fun doStart()

    /**
     * Only the first call starts it.
     */
    fun start() {
        if (lifecycleRegistry.currentState != Lifecycle.State.INITIALIZED) return
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        doStart()
    }

    override fun onCleared() {
        if (lifecycleRegistry.currentState != Lifecycle.State.INITIALIZED) lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onCleared()
    }
}
