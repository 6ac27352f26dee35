/*
 * Returns the location most recently cached by the providers.
 */
package pl.norririo.library.coroutineLocation.provider

import pl.norririo.library.coroutineLocation.state.LocationState

fun getLastCachedLocation(): LocationState = lastCachedLocation
