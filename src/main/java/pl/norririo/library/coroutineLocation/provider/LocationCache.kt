package pl.norririo.library.coroutineLocation.provider

import pl.norririo.library.coroutineLocation.state.LocationState

/**
 * The last location that the providers delivered, kept for screens that need no fresh fix.
 */
var lastCachedLocation: LocationState = LocationState.NoLocation
    internal set
