/*
 * Gives the coroutines IO dispatcher through a single shared object.
 */
package pl.norririo.coroutinedispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherProvider {
    val IO: CoroutineDispatcher = Dispatchers.IO
}
